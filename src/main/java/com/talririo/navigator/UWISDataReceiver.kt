/*
 * Routes broadcasts to the activity by action, wrapping each intent's extras in the matching data
 * class; intents with any other action are ignored.
 */
package com.talririo.navigator

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class UWISDataReceiver(private val activity: VariantActivity) :
    BroadcastReceiver() {
    override fun onReceive(ctx: Context?, i: Intent?) {
        // Nothing is done without both an intent and a context, since actions are compared against
        // string resources.
        if (i == null) return
        if (ctx == null) return
        Log.d("UWISDataReceiver", "onReceive: ${i.action}")
        if (i.action == ctx.getString(R.string.action_diving_data)) {
            activity.onDivingDataReceived(UWISDivingData(i))
        } else if (i.action == ctx.getString(R.string.action_alarm)) {
            activity.onAlarmReceived(UWISAlarm(i))
        } else if (i.action == "com.valtamer.uwis.LIST_READY") {
            activity.listReadyReceived(UWISAlarmDescriptionList(i))
        } else if (i.action == "com.valtamer.uwis.ALARM_DESCRIPTION") {
            activity.listReadyReceived(UWISAlarmDescriptionList(i))
        }
    }

}
