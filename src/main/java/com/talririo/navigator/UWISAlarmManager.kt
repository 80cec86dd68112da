/*
 * Queues incoming alarms for this diver and displays the highest-ranked one in the activity's
 * alarm banner, with a colour and blink pattern chosen by its severity. Tapping the banner removes
 * the shown alarm, broadcasts an acknowledgement if one was requested, and shows the next alarm or
 * hides the banner. Views are looked up on each access, so the activity layout must contain them
 * whenever these methods run.
 */
package com.talririo.navigator

import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.PriorityQueue

class UWISAlarmManager(private val activity: MainActivity) {
    /**
     * Ordered by compareTo, so peek() is the alarm shown; alarms that compare equal (same
     * priority, missing date) are all kept.
     */
    private val alarms = PriorityQueue<UWISAlarm>()
    private val alarmBlink
        get() = activity.findViewById<FrameLayout>(R.id.alarm_blink)

    private val alarmText
        get() = activity.findViewById<TextView>(R.id.alarm_text)

    private val alarmView
        get() = activity.findViewById<FrameLayout>(R.id.alarm)

    /**
     * Until this is set, addAlarm rejects every alarm.
     */
    var selfId: Int? = null

    fun addAlarm(alarm: UWISAlarm): Boolean {
        var added = false
        val selfId = alarm.diverId
        val selectedAlarm = alarms.peek()
        // Only alarms whose diverId matches selfId are queued; all others are dropped and the
        // method returns false.
        if (this.selfId != null && selfId == this.selfId) {
            alarms.add(alarm)
            added = true
            val newTopAlarm = alarms.peek()
            // UWISAlarm does not override equals, so this is an identity check: the banner is
            // redrawn only when the new alarm outranks the one already shown.
            if (newTopAlarm != selectedAlarm) showAlarm(newTopAlarm)
        }
        return added
    }

    private fun showAlarm(alarm: UWISAlarm) {
        alarmBlink.setBackgroundColor(ContextCompat.getColor(activity, alarm.backgroundColor))
        alarmText.setTextColor(ContextCompat.getColor(activity, R.color.iceWhite))
        alarmBlink.setAnimation(alarm.blinkPattern)
        alarmText.text = alarm.aliasDescription
        alarmView.visibility = View.VISIBLE
        // Replaced on every show, so a tap pops whichever alarm is currently at the head of the
        // queue.
        alarmView.setOnClickListener { popAlarm() }
    }

    private fun hideAlarm() {
        alarmView.setOnClickListener(null)
        alarmView.visibility = View.GONE
    }

    private fun sendAck(ack: UWISAlarm) {
        val intent = Intent()
        intent.action = activity.getString(R.string.action_alarm_ack)
        intent.putExtra("alarmId", ack.alarmId)
        activity.sendBroadcast(intent)
    }

    private fun popAlarm() {
        val alarm = alarms.poll()
        if (alarm != null && alarm.ackRequested) sendAck(alarm)
        if (alarms.isNotEmpty()) {
            showAlarm(alarms.peek())
        } else {
            hideAlarm()
        }
    }
}

val UWISAlarm.backgroundColor: Int
    get() = when (priorityRating) {
        UWISAlarm.UWISAlarmPriority.SOS, UWISAlarm.UWISAlarmPriority.DANGER -> R.color.uwisAlarmRed
        else -> R.color.uwisAlarmYellow
    }

val UWISAlarm.blinks: IntArray
    get() = when (priorityRating) {
        UWISAlarm.UWISAlarmPriority.SOS -> intArrayOf(250, 250)
        UWISAlarm.UWISAlarmPriority.DANGER -> intArrayOf(250, 250, 250, 250, 250, 3000)
        UWISAlarm.UWISAlarmPriority.WARNING -> intArrayOf(250, 1000)
        UWISAlarm.UWISAlarmPriority.INFO -> intArrayOf(250, 3000)
    }

val UWISAlarm.repeats: Int
    get() = when (priorityRating) {
        UWISAlarm.UWISAlarmPriority.SOS -> 500
        UWISAlarm.UWISAlarmPriority.DANGER -> 6
        UWISAlarm.UWISAlarmPriority.WARNING -> 24
        UWISAlarm.UWISAlarmPriority.INFO -> 6
    }

// Blink durations alternate between visible and hidden phases; the interpolator
// maps the elapsed time onto the phase it falls into.
val UWISAlarm.blinkPattern: Animation
    get() {
        // Turns durations into cumulative phase ends, e.g. DANGER's five 250s and a 3000 give ends
        // 250, 500, 750, 1000, 1250, 4250 and a 4250 ms cycle.
        var ends = intArrayOf()
        for (blink in blinks) {
            ends += (if (ends.isEmpty()) 0 else ends.last()) + blink
        }
        val anim = AlphaAnimation(0f, 1f)
        anim.repeatCount = Animation.INFINITE
        anim.duration = blinks.sum().toLong()
        // Returning only 0 or 1 makes the alpha switch rather than fade: for DANGER that is three
        // 250 ms flashes separated by 250 ms gaps, then 3000 ms dark; at the very end of a cycle
        // it returns 0.
        anim.setInterpolator { f ->
            val elapsed = f * anim.duration
            var visible = true
            for (end in ends) {
                if (elapsed < end) return@setInterpolator if (visible) 1f else 0f
                visible = !visible
            }
            0f
        }
        return anim
    }
