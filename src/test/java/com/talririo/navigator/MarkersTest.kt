/*
 * Tests markers: adding, editing and removing them in marker mode, and their survival across a
 * relaunch. It also covers the go-to-marker readout and course indicator, reading CSV by column
 * name, and removing by a flag array. Marker mode opens dialogs whose positive button stays
 * disabled while the coordinates are invalid. Each accepted dialog changes state.markers, whose
 * entries carry a map Marker layer, a name, a location and a time.
 */
package com.talririo.navigator

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.util.Locale
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.layer.overlay.Polyline
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkersTest {

    @Test
    fun markerModeAddsEditsRemovesAndKeepsMarkers() {
        val controller = launch()
        val activity = controller.get()
        val markers = activity.state.markers
        val mapView = activity.findViewById<NavigatorMapView>(R.id.map_view)
        awaitFirstFrame(mapView)
        activity.clickId(R.id.action_edit_markers)
        assertTrue(activity.state.isMarking.get())

        // The LatLong for the tap pixel is worked out first, so it can be compared with the
        // latitude prefilled in the dialog.
        val tapped = mapView.eventLatLong(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40f, 60f, 0))
        touch(mapView, MotionEvent.ACTION_DOWN, 40f, 60f)
        var dialog = latestDialog()
        // New markers are named by count: the first is "Marker 1" and the next "Marker 2".
        assertEquals("Marker 1", dialog.findViewById<EditText>(R.id.marker_name)!!.text.toString())
        assertEquals(tapped.latitude.toString(), dialog.findViewById<EditText>(R.id.latitude)!!.text.toString())
        dialog.press(BUTTON_POSITIVE)
        assertEquals(1, markers.size)
        assertTrue(mapView.layerManager.layers.contains(markers[0].marker))

        activity.click("Enter coordinates")
        dialog = latestDialog()
        // OK stays disabled while latitude is empty or out of range (95), and turns on only once
        // both fields hold valid values such as -12.5 and 10.
        assertFalse(dialog.getButton(BUTTON_POSITIVE).isEnabled)
        dialog.type(R.id.longitude, "10")
        dialog.type(R.id.latitude, "95")
        assertFalse(dialog.getButton(BUTTON_POSITIVE).isEnabled)
        dialog.type(R.id.latitude, "-12.5")
        assertTrue(dialog.getButton(BUTTON_POSITIVE).isEnabled)
        dialog.press(BUTTON_POSITIVE)
        assertEquals(LatLong(-12.5, 10.0), markers[1].location)
        assertEquals("Marker 2", markers[1].name)

        activity.click("Edit existing markers")
        latestDialog().pick(0)
        dialog = latestDialog()
        dialog.type(R.id.marker_name, "Reef")
        dialog.press(BUTTON_POSITIVE)
        assertArrayEquals(arrayOf("Reef", "Marker 2"), markers.names())

        activity.click("Remove markers")
        dialog = latestDialog()
        // The removal dialog is multi-choice. Checking index 1 and confirming removes "Marker 2"
        // and keeps the rest in order.
        dialog.pick(1)
        dialog.press(BUTTON_POSITIVE)
        assertArrayEquals(arrayOf("Reef"), markers.names())

        // Closing the action mode ends marker mode.
        activity.clickId(androidx.appcompat.R.id.action_mode_close_button)
        assertFalse(activity.state.isMarking.get())

        controller.pause().stop().destroy()
        assertArrayEquals(arrayOf("Reef"), launch(clean = false).get().state.markers.names())
    }

    @Test
    fun goToMarkerShowsBearingAndDistanceAndCourseClickSetsIndicator() {
        val activity = launch().get()
        val state = activity.state
        val mapView = activity.findViewById<NavigatorMapView>(R.id.map_view)
        val here = LatLong(43.0, 16.0)
        state.location.set(here)
        state.markers.add(LatLong(43.01, 16.02), "Wreck")
        activity.clickId(R.id.action_go_to_marker)
        latestDialog().pick(0)
        settle()

        val target = state.markers[0].location
        val goTo = activity.findViewById<TextView>(R.id.go_to_target)
        // Expected text is the true bearing, the magnetic bearing (true + 360 - declination) mod
        // 360 and the distance in metres, each rounded to a whole number. For example, a bearing
        // of 58° with a declination of 5° reads "58°T 53°M …".
        val expected = String.format(Locale.getDefault(), "%.0f°T %.0f°M %.0f m", here.bearingTo(target),
            (here.bearingTo(target) + 360 - state.getDeclination()) % 360, here.sphericalDistance(target))
        assertEquals(View.VISIBLE, goTo.visibility)
        assertEquals(expected, goTo.text.toString())
        // A polyline ending at the target marker is drawn as the go-to line.
        assertTrue(mapView.layerManager.layers.any { it is Polyline && it.latLongs.last() == target })

        // Removing the target marker clears targetMarker and makes the readout INVISIBLE, so its
        // space in the layout is kept.
        state.markers.removeMultiple(booleanArrayOf(true))
        settle()
        assertNull(state.targetMarker.get())
        assertEquals(View.INVISIBLE, goTo.visibility)

        state.course.set(30f)
        // With a 30° course, a click pins a target indicator starting at the current location and
        // shows the target course. A second click clears the indicator and sets targetCourse back
        // to NaN.
        activity.clickId(R.id.course)
        assertEquals(here, state.targetIndicator.get()!!.from)
        assertTrue(activity.hasText("Course (target 30°)"))
        activity.clickId(R.id.course)
        assertNull(state.targetIndicator.get())
        assertTrue(state.targetCourse.get().isNaN())
    }

    @Test
    fun csvReadsColumnsByNameAndSkipsBadRows() {
        val markers = Markers()
        // Columns are matched by header name in any order. Rows that are too short or have a
        // non-numeric or out-of-range latitude are dropped. A bad time keeps the row and gives it
        // the current time.
        markers.fromCsv(
            "lon,time,name,lat\n" +
                "16.5,2024-05-01T10:00:00.000+0000,Reef,43.25\n" +
                "16.5,2024-05-01T10:00:00.000+0000\n" +
                "16.5,2024-05-01T10:00:00.000+0000,Bad,north\n" +
                "16.5,2024-05-01T10:00:00.000+0000,Far,95\n" +
                "17,not a time,Cave,44\n" +
                "18\n"
        )
        assertArrayEquals(arrayOf("Reef", "Cave"), markers.names())
        assertEquals(LatLong(43.25, 16.5), markers[0].location)
        // The time column is parsed with its +0000 offset into epoch milliseconds.
        assertEquals(1714557600000L, markers[0].time)
        assertTrue(System.currentTimeMillis() - markers[1].time < 60000)

        val copy = Markers()
        // Writing and reading back keeps the names, the order and the parsed time.
        copy.fromCsv(markers.toCsv()!!)
        assertArrayEquals(markers.names(), copy.names())
        assertEquals(markers[0].time, copy[0].time)
    }

    @Test
    fun removeMultipleRemovesTheCheckedIndices() {
        val markers = Markers()
        for (name in listOf("A", "B", "C", "D")) markers.add(LatLong(0.0, 0.0), name)
        // The flags select indices 1 and 3, so B and D go and A and C keep their order.
        markers.removeMultiple(booleanArrayOf(false, true, false, true))
        assertArrayEquals(arrayOf("A", "C"), markers.names())
    }
}
