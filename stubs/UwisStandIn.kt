// Stand-in for the diving computer app (UWIS) that talks to the navigator by broadcasts, which is
// not rebuilt here: a receiver registered on the application context. It answers an alarm-list
// request with the alarm descriptions it was given, records the alarm requests and acks that it
// receives, and broadcasts diving data and alarms built from the values passed to it.
package stubs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.gson.Gson
import java.util.Date

class UwisStandIn(private val context: Context, private val descriptions: List<Description>) {

    class Description(val alarmId: Int, val name: String, val description: String)

    companion object {
        private const val PREFIX = "com.valtamer.uwis."
    }

    val alarmRequests = ArrayList<Int>()
    val acks = ArrayList<Int>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                PREFIX + "ALARM_LIST" -> context.sendBroadcast(Intent(PREFIX + "LIST_READY").putExtra("json", Gson().toJson(descriptions)))
                PREFIX + "ALARM_REQUEST" -> alarmRequests.add(intent.getIntExtra("alarmId", -1))
                PREFIX + "ALARM_ACK" -> acks.add(intent.getIntExtra("alarmId", -1))
            }
        }
    }

    init {
        val filter = IntentFilter()
        for (action in listOf("ALARM_LIST", "ALARM_REQUEST", "ALARM_ACK")) filter.addAction(PREFIX + action)
        context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    }

    fun stop() = context.applicationContext.unregisterReceiver(receiver)

    /** Latitude and longitude left null are not sent, as without a fix.  */
    fun sendDivingData(type: Int, id: Int, name: String, latitude: Double?, longitude: Double?,
                       depth: Double, temperature: Double, visibility: Int = 1) {
        val intent = Intent(PREFIX + "DIVING_DATA").putExtra("type", type).putExtra("id", id).putExtra("name", name)
            .putExtra("depth", depth).putExtra("temperature", temperature).putExtra("visibility", visibility)
        if (latitude != null && longitude != null) intent.putExtra("latitude", latitude).putExtra("longitude", longitude)
        context.sendBroadcast(intent)
    }

    fun sendAlarm(alarmId: Int, diverId: Int, priority: Int, ackRequested: Boolean, name: String, date: Date = Date()) {
        context.sendBroadcast(Intent(PREFIX + "ALARM").putExtra("alarmId", alarmId).putExtra("diverId", diverId)
            .putExtra("priority", priority).putExtra("ackRequested", ackRequested).putExtra("name", name).putExtra("date", date))
    }
}
