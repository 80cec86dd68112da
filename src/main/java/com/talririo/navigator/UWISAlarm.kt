/*
 * Alarm read from a broadcast intent's extras, ordered for a priority queue and mapped from its
 * numeric priority to a severity class.
 */
package com.talririo.navigator

import android.content.Intent
import android.os.Build
import java.util.Date

class UWISAlarm(i: Intent): Comparable<UWISAlarm> {

    val date = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        i.getSerializableExtra("date", Date::class.java) else
            @Suppress("DEPRECATION")
            (i.getSerializableExtra("date") as? Date)
    /**
     * Missing integer extras default to -1, which priorityRating treats as INFO.
     */
    val alarmId = i.getIntExtra("alarmId", -1)
    val type = i.getIntExtra("type", -1)
    val priority = i.getIntExtra("priority", -1)
    val ackRequested = i.getBooleanExtra("ackRequested", false)
    val name = i.getStringExtra("name")
    val diverId = i.getIntExtra("diverId", -1)
    /**
     * Empty until set from outside; it becomes the banner text when the alarm is shown.
     */
    var aliasDescription = ""

    override fun compareTo(other: UWISAlarm): Int {
        var rc = priority.compareTo(other.priority)
        // Lower priority numbers sort first and ties put the newer date first, e.g. priority 1
        // precedes 4; equal priorities with either date missing compare equal.
        if (rc == 0 && date != null && other.date != null) rc = -date.compareTo(other.date)
        return rc
    }

    val priorityRating: UWISAlarmPriority
        get() =
            when (priority) {
                0 -> UWISAlarmPriority.SOS
                1, 2  -> UWISAlarmPriority.DANGER
                3, 4, 5, 6  -> UWISAlarmPriority.WARNING
                else -> UWISAlarmPriority.INFO
            }

    val isRed: Boolean
        get() =
            priorityRating == UWISAlarmPriority.SOS || priorityRating == UWISAlarmPriority.DANGER

    enum class UWISAlarmPriority {
        SOS,
        DANGER,
        WARNING,
        INFO
    }
}
