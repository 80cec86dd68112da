/*
 * Alarm id with name and description, joined by aliasDescription for display.
 */
package com.talririo.navigator

class UWISAlarmDescription(val alarmId: Int, val name: String, val description: String) {

    val aliasDescription: String
        get() = "$name : $description"
}
