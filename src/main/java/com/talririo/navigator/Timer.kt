/*
 * Observable stopwatch in milliseconds: finished running time accumulates in timer across pauses,
 * and value adds the span since the last start while running; every state change notifies bound
 * views.
 */
package com.talririo.navigator

import androidx.databinding.BaseObservable
import java.util.Date
import java.util.Locale

class Timer : BaseObservable() {
    private var isRunning = false
    private var started: Long = 0
    private var timer: Long = 0

    init {
        reset()
    }

    val value: Long
        get() {
            return if (isRunning) {
                timer + (Date().time - started)
            } else {
                timer
            }
        }

    fun isRunning(): Boolean{
        return isRunning
    }

    fun setRunning(value: Boolean) {
        isRunning = value
        if (value) {
            started = Date().time
        } else {
            timer += Date().time - started
        }
        notifyChange()
    }

    fun reset() {
        timer = 0
        // Resetting while running restarts the count from now rather than stopping it.
        started = Date().time
        notifyChange()
    }

    override fun toString(): String {
        // For example, 125400 ms gives "02:05"; minutes are not wrapped into hours.
        val sec = (value / 1000).toInt()
        val min = sec / 60
        return String.format(Locale.US, "%02d:%02d", min, sec - min * 60)
    }
}
