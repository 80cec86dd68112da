/*
 * Tests choosing map files, raster overlays placed by world files, the track line, map rotation,
 * annotation strokes and the fallback default map. Helpers read the active map's creation date
 * from the bottom tile layer, collect Polyline layers, and write a 4×4 PNG next to a .wld file
 * built from the given lines. The overlay and annotation tests run in NATIVE graphics mode, since
 * they decode images or read drawn pixels. Several tests relaunch with clean = false to check that
 * a choice or a drawing is kept.
 */
package com.talririo.navigator

import android.graphics.Bitmap
import android.view.MotionEvent
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.layer.overlay.Polyline
import org.mapsforge.map.layer.renderer.TileRendererLayer
import org.mapsforge.map.reader.MapFile
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class MapLayersTest {

    /**
     * Layer 0 is the TileRendererLayer, and the creation date in its MapFile header tells the two
     * otherwise identical maps apart.
     */
    private fun NavigatorMapView.mapDate() =
        ((layerManager.layers.get(0) as TileRendererLayer).mapDataStore as MapFile).mapFileInfo.mapDate

    private fun NavigatorMapView.polylines() = layerManager.layers.filterIsInstance<Polyline>()

    /**
     * Passing fewer than six lines or non-numeric lines gives the malformed world files the error
     * tests need.
     */
    private fun writeOverlay(dir: File, name: String, vararg worldFile: String) {
        File(dir, "$name.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "$name.wld").writeText(worldFile.joinToString("\n"))
    }

    @Test
    fun selectedMapReplacesTheLayerAndOpensNextTime() {
        val controller = launch()
        val dir = NavigatorFileUtils.getInternalDataDir()
        val bytes = File(dir, "world2.map").readBytes()
        bytes[43] = (bytes[43] + 1).toByte() // another creation date
        // second.map sorts before world2.map, so it becomes index 0 in the selection list.
        File(dir, "second.map").writeBytes(bytes)
        val activity = controller.get()
        val mapView = activity.findViewById<NavigatorMapView>(R.id.map_view)
        val firstDate = mapView.mapDate()

        activity.clickId(R.id.action_select_map)
        val list = latestDialog().listView.adapter
        assertEquals(listOf("second.map", "world2.map"), (0 until list.count).map { list.getItem(it).toString() })
        latestDialog().pick(0)
        assertEquals(firstDate + 1, mapView.mapDate())
        // Selecting a map replaces the tile layer instead of stacking a second one.
        assertEquals(1, mapView.layerManager.layers.count { it is TileRendererLayer })

        controller.pause().stop().destroy()
        // The selected map is still the one opened after a relaunch that keeps the data.
        assertEquals(firstDate + 1, launch(clean = false).get().findViewById<NavigatorMapView>(R.id.map_view).mapDate())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun overlayWithValidWorldFileLiesAboveTheMapAndErrorsAreShown() {
        val controller = launch()
        val dir = NavigatorFileUtils.getInternalDataDir()
        // Only chart is valid. five lacks a line, nan has a word for the easting, rot has a
        // non-zero rotation term, and text has a valid world file but an unreadable image.
        writeOverlay(dir, "chart", "10", "0", "0", "-10", "1000000", "5000000")
        writeOverlay(dir, "five", "10", "0", "0", "-10", "1000000")
        writeOverlay(dir, "nan", "10", "0", "0", "-10", "east", "5000000")
        writeOverlay(dir, "rot", "10", "0.5", "0", "-10", "1000000", "5000000")
        writeOverlay(dir, "text", "10", "0", "0", "-10", "1000000", "5000000")
        File(dir, "text.png").writeText("not an image")
        val activity = controller.get()
        val layers = activity.findViewById<NavigatorMapView>(R.id.map_view).layerManager.layers

        activity.clickId(R.id.action_select_overlay)
        // Overlays are listed by name (chart, five, nan, rot, text), with "None" after them at
        // index 5.
        assertEquals("None", latestDialog().listView.adapter.getItem(5).toString())
        latestDialog().pick(0)
        // The valid overlay sits at index 1, directly above the map layer.
        assertTrue(layers.get(1) is RasterOverlay)

        val messages = listOf("World file must contain six lines.", "Numeric error while parsing world file.",
            "Raster overlay rotation not supported.", "Unable to read overlay image.")
        // Indexes 1 to 4 give the four errors in order. Each failed choice also leaves no overlay
        // at all, so the chart chosen before is removed too.
        for ((index, message) in messages.withIndex()) {
            activity.clickId(R.id.action_select_overlay)
            latestDialog().pick(index + 1)
            assertEquals(message, latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertFalse(layers.any { it is RasterOverlay })
        }

        activity.clickId(R.id.action_select_overlay)
        latestDialog().pick(0)
        activity.clickId(R.id.action_select_overlay)
        latestDialog().pick(5)
        // Choosing "None" removes the overlay chosen just before.
        assertFalse(layers.any { it is RasterOverlay })
    }

    @Test
    fun trackFollowsPositionsHidesClearsAndMapRotates() {
        val activity = launch().get()
        val state = activity.state
        val mapView = activity.findViewById<NavigatorMapView>(R.id.map_view)
        state.location.set(LatLong(43.0, 16.0))
        // Each new position appends a point to the single track polyline.
        state.location.set(LatLong(43.1, 16.1))
        val track = mapView.polylines().single()
        assertEquals(listOf(LatLong(43.0, 16.0), LatLong(43.1, 16.1)), track.latLongs)

        activity.clickId(R.id.action_toggle_show_track)
        assertFalse(track.isVisible)
        assertEquals("Show track", activity.findViewById<TextView>(R.id.action_toggle_show_track).text.toString())

        // Clearing empties the line. The positions set afterwards keep it hidden until the toggle
        // shows it again.
        activity.clickId(R.id.action_clear_track)
        assertTrue(mapView.polylines().single().latLongs.isEmpty())
        state.location.set(LatLong(43.2, 16.2))
        state.location.set(LatLong(43.3, 16.3))
        assertFalse(mapView.polylines().single().isVisible)
        activity.clickId(R.id.action_toggle_show_track)
        assertTrue(mapView.polylines().single().isVisible)

        // With rotation on, the map turns opposite to the course: a 30° course gives a rotation of
        // -30°, and the menu item then offers "North up".
        state.course.set(30f)
        activity.clickId(R.id.action_toggle_map_rotation)
        assertEquals(-30f, mapView.rotation)
        assertEquals("North up", activity.findViewById<TextView>(R.id.action_toggle_map_rotation).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun annotationModeDrawsClearsAndKeepsLines() {
        val controller = launch()
        val activity = controller.get()
        val mapView = activity.findViewById<NavigatorMapView>(R.id.map_view)
        awaitFirstFrame(mapView)
        // Presses at (50, 50), runs afterDown, then moves through four points. For each point it
        // returns the LatLong from eventLatLong at the same pixel, so the stroke's points can be
        // matched exactly.
        fun drag(afterDown: () -> Unit = {}): List<LatLong> {
            touch(mapView, MotionEvent.ACTION_DOWN, 50f, 50f)
            afterDown()
            return listOf(60f to 60f, 65f to 70f, 70f to 80f, 75f to 90f).map { (x, y) ->
                touch(mapView, MotionEvent.ACTION_MOVE, x, y)
                mapView.eventLatLong(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0))
            }
        }

        activity.clickId(R.id.action_annotate_map)
        assertTrue(activity.state.isAnnotating.get())
        val frame = Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_8888)
        var before = 0
        // Pixel (70, 80) lies on the stroke's path. Before the moves, the loop waits until it
        // stays unchanged for ten samples, so before holds the map without the stroke.
        val first = drag {
            var stable = 0
            while (stable < 10) { // the new stroke's layer and the action bar redraw the map once
                Thread.sleep(50)
                settle()
                mapView.draw(android.graphics.Canvas(frame))
                if (frame.getPixel(70, 80) == before) stable++ else stable = 0
                before = frame.getPixel(70, 80)
            }
        }
        // Lifting the finger ends the stroke, whose points must then equal the four move points.
        touch(mapView, MotionEvent.ACTION_UP, 75f, 90f)
        assertTrue(mapView.polylines().any { it.latLongs == first })
        val end = System.currentTimeMillis() + 5000
        // Redraws for up to five seconds until the pixel on the path changes, which shows the
        // stroke is actually drawn.
        while (frame.getPixel(70, 80) == before && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            mapView.draw(android.graphics.Canvas(frame))
        }
        assertFalse(frame.getPixel(70, 80) == before)
        activity.click("Clear annotations")
        assertFalse(mapView.polylines().any { it.latLongs == first })

        // This stroke never gets an ACTION_UP. Closing annotation mode with the action-mode close
        // button still keeps it, and it is reloaded after a relaunch that keeps the data.
        val line = drag()
        activity.clickId(androidx.appcompat.R.id.action_mode_close_button)
        assertFalse(activity.state.isAnnotating.get())
        controller.pause().stop().destroy()
        val again = launch(clean = false).get().findViewById<NavigatorMapView>(R.id.map_view)
        assertTrue(again.polylines().any { it.latLongs == line })
    }

    @Test
    fun worldFileOriginAndDefaultMapRules() {
        launch()
        val dir = NavigatorFileUtils.getInternalDataDir()
        // Spherical Mercator: easting 1113194.9 m is 10° east, northing 1118889.97 m is 10° north.
        writeOverlay(dir, "origin", "1", "0", "0", "-1", "1113194.9079327357", "1118889.9748579594")
        // The private latLong field is read by reflection. The world file's last two lines are the
        // origin's easting and northing, which must convert to 10° N, 10° E.
        val origin = RasterOverlay(File(dir, "origin.png").path).let { overlay ->
            RasterOverlay::class.java.getDeclaredField("latLong").apply { isAccessible = true }.get(overlay) as LatLong
        }
        assertEquals(10.0, origin.latitude, 1e-9)
        assertEquals(10.0, origin.longitude, 1e-9)

        // A default_map file naming a missing map makes defaultMap fall back to world2.map.
        File(dir, "default_map").writeText("gone.map")
        assertEquals("world2.map", NavigatorFileUtils.defaultMap.name)
    }
}
