/*
 * Tests the UWIS diving-computer link: own-diver data, other divers shown as markers, alarms, the
 * alarm list and SOS. UwisStandIn is built with the activity and a list of alarm descriptions. It
 * sends diving data and alarms to the app and records the acknowledgements and alarm requests the
 * app sends back. Each send is followed by settle before anything is asserted. The last two tests
 * check, without the link, how UWISAlarm orders priorities, how UWISDivingData reads types and
 * locations, which alarms UWISAlarmManager keeps, and the UWISAlarms CSV round trip.
 */
package com.talririo.navigator

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.layer.overlay.Marker
import org.robolectric.RobolectricTestRunner
import stubs.UwisStandIn

@RunWith(RobolectricTestRunner::class)
class DivingComputerTest {

    /**
     * The number is the alarm id shown as "#id" in the alarm list, and title and text are joined
     * as "title : text" in the alarm map and the banner.
     */
    private val lowAir = UwisStandIn.Description(2, "Low air", "Ascend now")

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun ownDataFillsFieldsAndOtherDiversAppearOnTheMap() {
        val controller = launch()
        val activity = controller.get()
        val state = activity.state
        val uwis = UwisStandIn(activity, listOf(lowAir))
        val layers = activity.findViewById<NavigatorMapView>(R.id.map_view).layerManager.layers

        // The arguments are type 1 (an own-diver type), diver id 7, a name, then latitude,
        // longitude, depth and temperature. This first own message switches on external location
        // and fills the alarm map from the descriptions.
        uwis.sendDivingData(1, 7, "Me", 43.5, 16.25, 12.5, 18.0)
        settle()
        assertTrue(state.isUsingExternalLocation.get())
        assertEquals(mapOf("Low air : Ascend now" to 2), state.alarms.map)
        // The position shows five decimals with latitude and longitude on separate lines, the
        // depth one decimal with " m", and the temperature one decimal with " °C".
        assertEquals("43.50000\n16.25000", activity.text(R.id.location))
        assertEquals("12.5 m", activity.text(R.id.depth))
        assertEquals("18.0 °C", activity.text(R.id.temperature))

        // After the user turns external location off, the next own message (here without a
        // position) must not turn it back on.
        state.toggleExternalLocation()
        uwis.sendDivingData(1, 7, "Me", null, null, 13.0, 18.0)
        settle()
        assertFalse(state.isUsingExternalLocation.get()) // switched on once only
        state.toggleExternalLocation()
        // With external location back on, a message without latitude or longitude dims the
        // location field to alpha 0.2 instead of clearing it.
        uwis.sendDivingData(1, 7, "Me", null, null, 13.0, 18.0)
        settle()
        assertEquals(0.2f, activity.findViewById<View>(R.id.location).alpha)

        // Buddy (type 2) and Buoy (type 8) each add one marker, and the buoy's NaN depth and
        // temperature do not stop it from appearing.
        val before = layers.size()
        uwis.sendDivingData(2, 8, "Buddy", 43.51, 16.26, 10.0, 18.0)
        uwis.sendDivingData(8, 9, "Buoy", 43.52, 16.27, Double.NaN, Double.NaN)
        settle()
        assertEquals(before + 2, layers.size())
        assertTrue(layers.any { it is Marker && it.latLong == LatLong(43.51, 16.26) })
        // Data for the same diver with visibility = 0 removes that diver's marker.
        uwis.sendDivingData(2, 8, "Buddy", 43.51, 16.26, 10.0, 18.0, visibility = 0)
        settle()
        assertFalse(layers.any { it is Marker && it.latLong == LatLong(43.51, 16.26) })

        controller.pause()
        // Pausing writes the alarm descriptions to alarms.csv in the data directory.
        assertTrue(File(NavigatorFileUtils.getInternalDataDir(), "alarms.csv").readText().contains("Low air"))
        // A LIST_READY broadcast from the com.valtamer.uwis package empties the stored alarm map.
        activity.sendBroadcast(Intent("com.valtamer.uwis.LIST_READY"))
        settle()
        assertEquals(emptyMap<String, Int>(), state.alarms.map)
        uwis.stop()
    }

    @Test
    fun alarmsShowBannerAcknowledgeAndBlinkOtherDivers() {
        val activity = launch().get()
        val uwis = UwisStandIn(activity, listOf(lowAir))
        uwis.sendDivingData(1, 7, "Me", 43.5, 16.25, 12.5, 18.0)
        uwis.sendDivingData(2, 8, "Buddy", 43.51, 16.26, 10.0, 18.0)
        settle()

        // An alarm for diver 7, the own id, opens the banner with the matching description and
        // colours the blink view uwisAlarmRed.
        uwis.sendAlarm(2, 7, 1, true, "Low air")
        settle()
        val banner = activity.findViewById<View>(R.id.alarm)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Low air : Ascend now", activity.text(R.id.alarm_text))
        assertEquals(ContextCompat.getColor(activity, R.color.uwisAlarmRed),
            (activity.findViewById<View>(R.id.alarm_blink).background as ColorDrawable).color)
        // Clicking the banner hides it and sends exactly one acknowledgement, carrying alarm id 2.
        banner.performClick()
        settle()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(listOf(2), uwis.acks)

        val buddy = activity.findViewById<NavigatorMapView>(R.id.map_view).layerManager.layers
            .filterIsInstance<Marker>().first { it.latLong == LatLong(43.51, 16.26) }
        val normal = buddy.bitmap
        // The same alarm for diver 8 blinks the buddy's marker by swapping its bitmap. The blink
        // runs on its own timing, so the loop polls for up to two seconds before asserting.
        uwis.sendAlarm(2, 8, 1, false, "Low air")
        settle()
        val end = System.currentTimeMillis() + 2000
        while (buddy.bitmap === normal && System.currentTimeMillis() < end) Thread.sleep(10)
        assertNotSame(normal, buddy.bitmap)
        uwis.stop()
    }

    @Test
    fun alarmListSendsChosenAlarmAndSosNeedsConfirmation() {
        val activity = launch().get()
        activity.clickId(R.id.action_get_alarmlist)
        activity.clickId(R.id.alarm_field)
        // Before any UwisStandIn exists, the alarm list's first entry says there is no connection.
        assertEquals("No connection to UWIS", latestDialog().listView.adapter.getItem(0).toString())

        val uwis = UwisStandIn(activity, listOf(lowAir, UwisStandIn.Description(5, "Cramp", "Stop")))
        activity.clickId(R.id.action_get_alarmlist)
        activity.clickId(R.id.alarm_field)
        val list = latestDialog().listView.adapter
        // Entries read " (#id)  title : text", so index 1 is the Cramp description, and picking it
        // sends one request for alarm 5.
        assertEquals(" (#5)  Cramp : Stop", list.getItem(1).toString())
        latestDialog().pick(1)
        assertEquals(listOf(5), uwis.alarmRequests)

        // The first SOS tap only sets sosConfirmPending and sends nothing. The second sends alarm
        // 1 and shows "SOS sent".
        activity.clickId(R.id.sos_field)
        assertTrue(activity.state.sosConfirmPending.get())
        assertEquals(listOf(5), uwis.alarmRequests)
        activity.clickId(R.id.sos_field)
        assertEquals(listOf(5, 1), uwis.alarmRequests)
        assertTrue(activity.hasText("SOS sent"))
        uwis.stop()
    }

    /**
     * alarmId is set equal to the priority, diverId defaults to the own id 7, and the date extra
     * is added only when one is given.
     */
    private fun alarm(priority: Int, date: Date? = null, diverId: Int = 7) = UWISAlarm(
        Intent().putExtra("priority", priority).putExtra("diverId", diverId).putExtra("alarmId", priority).apply { date?.let { putExtra("date", it) } })

    @Test
    fun alarmAndDivingDataRules() {
        // Priorities map 0 to SOS, 1 and 2 to DANGER, 3 and 6 to WARNING, 7 and -1 to INFO. isRed
        // holds at 2 and not at 3.
        assertEquals(listOf(UWISAlarm.UWISAlarmPriority.SOS, UWISAlarm.UWISAlarmPriority.DANGER, UWISAlarm.UWISAlarmPriority.DANGER,
            UWISAlarm.UWISAlarmPriority.WARNING, UWISAlarm.UWISAlarmPriority.WARNING, UWISAlarm.UWISAlarmPriority.INFO,
            UWISAlarm.UWISAlarmPriority.INFO), listOf(0, 1, 2, 3, 6, 7, -1).map { alarm(it).priorityRating })
        assertTrue(alarm(2).isRed)
        assertFalse(alarm(3).isRed)
        val older = alarm(3, Date(1000))
        val newer = alarm(3, Date(2000))
        // Sorting puts the priority-1 alarm first, then the priority-3 alarms with the newer date
        // (2000) ahead of the older one (1000). Dates are compared because the alarms themselves
        // may not be equal objects.
        assertEquals(listOf(alarm(1), newer, older).map { it.date }, listOf(older, alarm(1), newer).sorted().map { it.date })

        // Int values go in as Int extras and everything else as Double, matching how
        // UWISDivingData reads them.
        fun data(vararg extras: Pair<String, Any>) = UWISDivingData(Intent().apply {
            for ((key, value) in extras) if (value is Int) putExtra(key, value) else putExtra(key, value as Double)
        })
        // Types 0 and 1 are own data and 2 is not. Type 8 is BUOY, while 12 or a missing type
        // gives OTHER. A valid location needs both latitude and longitude.
        assertTrue(data("type" to 0).isSelf)
        assertTrue(data("type" to 1).isSelf)
        assertFalse(data("type" to 2).isSelf)
        assertEquals(UWISDivingData.UWISDivingDataType.BUOY, data("type" to 8).dataType)
        assertEquals(UWISDivingData.UWISDivingDataType.OTHER, data("type" to 12).dataType)
        assertEquals(UWISDivingData.UWISDivingDataType.OTHER, data().dataType)
        assertTrue(data("latitude" to 1.0, "longitude" to 2.0).hasValidLocation)
        assertFalse(data("latitude" to 1.0).hasValidLocation)
    }

    @Test
    fun alarmManagerKeepsOnlyOwnAlarmsAndCsvRoundTrips() {
        val activity = launch().get()
        val manager = UWISAlarmManager(activity)
        // addAlarm refuses everything until selfId is set. After that it accepts the own diver 7
        // even for a repeated alarm, and refuses diver 8.
        assertFalse(manager.addAlarm(alarm(1)))
        manager.selfId = 7
        assertTrue(manager.addAlarm(alarm(1)))
        assertTrue(manager.addAlarm(alarm(1)))
        assertFalse(manager.addAlarm(alarm(1, diverId = 8)))
        val banner = activity.findViewById<View>(R.id.alarm)
        // Two own alarms were added, so one banner click leaves the banner visible and the second
        // hides it.
        banner.performClick()
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        assertEquals(View.GONE, banner.visibility)

        val alarms = UWISAlarms()
        // The comma and the embedded quotes make the round trip depend on CSV quoting of the text
        // fields.
        alarms.add(2, "Low air", "Ascend, now")
        alarms.add(5, "Cramp", "Stop \"here\"")
        val copy = UWISAlarms()
        copy.fromCsv(alarms.toCsv()!!)
        assertEquals(alarms.map, copy.map)
    }
}
