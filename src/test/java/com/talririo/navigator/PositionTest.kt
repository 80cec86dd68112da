/*
 * Tests positioning: GPS and compass input, setting the location by hand, dead reckoning with
 * drift, the timer, and the navigation maths. In the first test a granted permission, a
 * rotation-vector sensor and simulated fixes feed state.location, state.course and the fields on
 * screen. In dead reckoning each tick moves the position by speed and drift. The last test checks
 * LatLong.offset, bearingTo, a fresh NavigatorState and Timer formatting without the activity.
 */
package com.talririo.navigator

import android.Manifest
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.model.LatLong
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class PositionTest {

    /** Lets the one-second tick run this many times. */
    private fun ticks(count: Int) = repeat(count * 10) { settle(100) }

    @Test
    fun gpsCompassAndSetLocationFillTheFields() {
        val app = RuntimeEnvironment.getApplication()
        // The permission and the rotation-vector sensor are set up before launch, so they are
        // already there when the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensorManager).addSensor(sensor)
        val activity = launch().get()
        val state = activity.state

        // The fix's accuracy of 4 m is passed on to state.accuracy.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.5; longitude = 16.25; accuracy = 4f }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        settle()
        assertEquals(LatLong(43.5, 16.25), state.location.get())
        assertEquals(4f, state.accuracy.get())
        assertEquals("43.50000\n16.25000", activity.findViewById<TextView>(R.id.location).text.toString())

        // A quarter turn about the vertical axis: azimuth -90°, so the course is 270° plus declination.
        val half = Math.toRadians(45.0)
        // The rotation vector is given as x, y, z, w. With sin 45° on z and cos 45° on w it is a
        // 90° turn about the vertical axis.
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(floatArrayOf(0f, 0f, Math.sin(half).toFloat(), Math.cos(half).toFloat())).build()
        )
        settle()
        // The expected course wraps at 360: with a declination of 5° it is 275°, and with 95° it
        // would be 5°.
        val expected = (270f + state.getDeclination()) % 360f
        assertEquals(expected, state.course.get(), 0.01f)
        assertEquals(String.format(Locale.getDefault(), "%.0f°", expected), activity.findViewById<TextView>(R.id.course).text.toString())

        // A word in the longitude field keeps OK disabled. A valid entry becomes both
        // manualLocation and the current location, and the source shows "Manual".
        activity.clickId(R.id.action_set_location)
        val dialog = latestDialog()
        dialog.type(R.id.latitude, "44")
        dialog.type(R.id.longitude, "east")
        assertFalse(dialog.getButton(BUTTON_POSITIVE).isEnabled)
        dialog.type(R.id.longitude, "15.5")
        dialog.press(BUTTON_POSITIVE)
        assertEquals(LatLong(44.0, 15.5), state.manualLocation.get())
        assertEquals(LatLong(44.0, 15.5), state.location.get())
        assertTrue(activity.hasText("Manual"))

        settle(1000) // the next fix after the one-second interval
        // The second fix copies the first one and gets new coordinates and the current elapsed
        // realtime. When it arrives, GPS takes over from the manual location again.
        val next = Location(fix).apply { latitude = 44.8809; longitude = 13.861; elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(next)
        settle()
        assertEquals(LatLong(44.8809, 13.861), state.location.get())
        assertTrue(activity.hasText("GPS"))
    }

    @Test
    fun deadReckoningMovesBySpeedAndDriftUntilPaused() {
        val activity = launch().get()
        val state = activity.state
        // Opening the speed picker by its label and choosing 2.0 kn sets state.speed, and the
        // label updates to match.
        activity.click("DR speed: 1.0 kn")
        activity.click("2.0 kn")
        assertEquals(2.0, state.speed.get(), 0.0)
        assertTrue(activity.hasText("DR speed: 2.0 kn"))

        val start = LatLong(43.0, 16.0)
        state.location.set(start)
        state.course.set(0f)
        // With external location on and no UWIS data arriving, each one-second tick moves the
        // position by dead reckoning.
        activity.click("UWIS")
        assertTrue(state.isUsingExternalLocation.get())

        ticks(60)
        // offset takes speed in knots, elapsed milliseconds and a bearing: here 2 kn north for 60
        // s.
        var expected = start.offset(2.0, 60_000, 0.0)
        assertEquals(expected.latitude, state.location.get()!!.latitude, 1e-7)
        assertEquals(expected.longitude, state.location.get()!!.longitude, 1e-7)

        state.course.set(90f)
        // The drift direction is taken from the 90° course at that moment, then the course goes
        // back to 0° so that speed and drift point different ways.
        activity.clickId(R.id.drift_field)
        activity.click("Set direction to course")
        state.course.set(0f)
        activity.clickId(R.id.drift_field)
        // Each drift button sets state.drift.speed to its value, and the drift field is reopened
        // before the next button.
        for (button in listOf("0.1", "0.2", "0.3", "0.5", "0.8", "1.0")) {
            activity.click("$button kn")
            assertEquals(button.toDouble(), state.drift.speed, 0.0)
            activity.clickId(R.id.drift_field)
        }
        activity.click("0.5 kn")
        assertTrue(state.drift.isEnabled)
        val before = state.location.get()!!
        ticks(60)
        // Over a minute, the 2 kn speed north and the 0.5 kn drift east add up as two separate
        // offsets.
        expected = before.offset(2.0, 60_000, 0.0).offset(0.5, 60_000, 90.0)
        assertEquals(expected.latitude, state.location.get()!!.latitude, 1e-7)
        assertEquals(expected.longitude, state.location.get()!!.longitude, 1e-7)

        // While paused, ten ticks leave the position exactly where it was.
        activity.click("Pause or resume dead reckoning")
        val paused = state.location.get()
        ticks(10)
        assertEquals(paused, state.location.get())

        state.depth.set(12.0)
        state.temperature.set(18.0)
        // Switching external location off clears depth and temperature to NaN.
        activity.click("UWIS")
        assertFalse(state.isUsingExternalLocation.get())
        assertTrue(state.depth.get().isNaN())
        assertTrue(state.temperature.get().isNaN())
    }

    @Test
    fun timerCountsStopsAndResets() {
        val activity = launch().get()
        val timer = activity.findViewById<TextView>(R.id.timer)
        activity.clickId(R.id.timer_field)
        assertTrue(activity.state.timer.isRunning())
        assertTrue(activity.hasText("Timer on"))
        Thread.sleep(1100)
        settle(1000)
        // The time shows as fixed-width mm:ss, so comparing the strings orders them like the times
        // they show.
        assertTrue(timer.text.toString() >= "00:01")

        activity.clickId(R.id.timer_field)
        assertFalse(activity.state.timer.isRunning())
        val stopped = timer.text.toString()
        Thread.sleep(1000)
        settle(1000)
        // A stopped timer shows the same time after a further second.
        assertEquals(stopped, timer.text.toString())

        activity.clickId(R.id.action_reset_timer)
        // Reset brings the shown time back to zero even while the timer is stopped.
        assertEquals("00:00", timer.text.toString())
    }

    @Test
    fun navigationRules() {
        // 10 knots for an hour is 18.52 km, 0.16637° of latitude on a 6378.1 km sphere.
        assertEquals(0.16637, LatLong(0.0, 0.0).offset(10.0, 3_600_000, 0.0).latitude, 1e-5)
        // On the equator, the same arc towards 90° gives 0.16637° of longitude.
        assertEquals(0.16637, LatLong(0.0, 0.0).offset(10.0, 3_600_000, 90.0).longitude, 1e-5)
        // Going east from 179.9°, the sum 180.06637° wraps to -179.93363°.
        assertEquals(-179.93363, LatLong(0.0, 179.9).offset(10.0, 3_600_000, 90.0).longitude, 1e-5)
        // Bearings are in degrees clockwise from north: 90 for due east, 270 for due west, 180 for
        // due south.
        assertEquals(90.0, LatLong(0.0, 0.0).bearingTo(LatLong(0.0, 1.0)), 1e-9)
        assertEquals(270.0, LatLong(0.0, 0.0).bearingTo(LatLong(0.0, -1.0)), 1e-9)
        assertEquals(180.0, LatLong(1.0, 0.0).bearingTo(LatLong(0.0, 0.0)), 1e-9)

        val state = NavigatorState()
        // A new state has no location, so dead reckoning leaves it null, and toggling external
        // location does not turn it on.
        state.deadReckon(60_000)
        assertNull(state.location.get())
        state.toggleExternalLocation()
        assertFalse(state.isUsingExternalLocation.get())

        val timer = Timer()
        // The private timer field is set to 3,725,000 ms by reflection. That is 62 min 5 s, shown
        // as "62:05", so minutes do not roll over into hours.
        Timer::class.java.getDeclaredField("timer").apply { isAccessible = true }.setLong(timer, 3_725_000L)
        assertEquals("62:05", timer.toString())
    }
}
