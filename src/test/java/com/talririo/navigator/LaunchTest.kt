/*
 * Runs one fresh launch through the main screen. It checks that the bundled world2.map is written
 * to the data directory, and that the tile renderer is the bottom layer with a UserMarker above
 * it. It then checks the dash placeholders, the zoom button, follow mode being dropped by a touch
 * and restored by its button, and the drawer opening. After pause and destroy, it checks the saved
 * CSV files, the portrait orientation and that the layer manager's thread ends.
 */
package com.talririo.navigator

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.map.layer.renderer.TileRendererLayer
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * Finds the image by its content description and returns the resource id Robolectric recorded
     * for its drawable, which tells the two follow icons apart.
     */
    private fun followIcon(activity: MainActivity): Int {
        val found = ArrayList<android.view.View>()
        activity.window.decorView.findViewsWithText(found, "Follow my position", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return shadowOf((found.first() as ImageView).drawable).createdFromResId
    }

    @Test
    fun launchShowsMapFieldsAndButtons() {
        val controller = launch()
        val activity = controller.get()
        settle()
        val dataDir = NavigatorFileUtils.getInternalDataDir()
        // A non-zero length shows the bundled map was actually written, not just created empty.
        assertTrue(File(dataDir, "world2.map").length() > 0)

        val mapView = activity.findViewById<NavigatorMapView>(R.id.map_view)
        val layers = mapView.layerManager.layers
        assertTrue(layers.get(0) is TileRendererLayer)
        assertTrue(layers.any { it is UserMarker })

        // With no fix or UWIS data yet, each field shows a dash, and the location shows one per
        // line.
        assertEquals("–\n–", activity.findViewById<TextView>(R.id.location).text.toString())
        assertEquals("–", activity.findViewById<TextView>(R.id.depth).text.toString())
        assertEquals("–", activity.findViewById<TextView>(R.id.temperature).text.toString())

        val zoom = mapView.model.mapViewPosition.zoomLevel
        activity.click("Zoom in")
        // zoomLevel is a Byte, so zoom + 1 is already an Int and the new level is converted to
        // compare.
        assertEquals(zoom + 1, mapView.model.mapViewPosition.zoomLevel.toInt())

        assertEquals(R.drawable.ic_action_center, followIcon(activity))
        // Touching the map turns follow mode off and switches the button to the
        // ic_action_center_not icon.
        touch(mapView, MotionEvent.ACTION_DOWN, 10f, 10f)
        assertFalse(activity.state.isFollowingUser.get())
        assertEquals(R.drawable.ic_action_center_not, followIcon(activity))
        activity.click("Follow my position")
        assertTrue(activity.state.isFollowingUser.get())

        activity.click("Menu")
        val decor = activity.window.decorView
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width, decor.height, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(30) { decor.draw(canvas); settle(20) } // the drawer slides only while drawn
        assertTrue(activity.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout).isDrawerOpen(androidx.core.view.GravityCompat.START))

        controller.pause()
        // The three CSV files are written on pause even though nothing was added during this run.
        for (name in listOf("markers.csv", "annotations.csv", "alarms.csv")) assertTrue(name, File(dataDir, name).exists())

        val info = activity.packageManager.getActivityInfo(activity.componentName, 0)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.screenOrientation)
        controller.stop().destroy()
        // The layer manager is a thread, so join waits up to five seconds for it to end after
        // destroy.
        mapView.layerManager.join(5000)
        assertFalse(mapView.layerManager.isAlive)
    }
}
