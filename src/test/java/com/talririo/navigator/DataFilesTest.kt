/*
 * Tests how the app moves files from a folder the user picks into its internal data directory.
 * Before each test, FolderDocumentsProvider is registered at its authority, so tree URIs built
 * from temporary folders resolve through it. The first test goes through the menu and the
 * tree-picker result, then checks the imported markers, their survival across a relaunch, and the
 * drawer item that deletes the legacy folder. The second test calls moveAllFromTree directly on a
 * folder with one non-empty file and one empty file.
 */
package com.talririo.navigator

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.FolderDocumentsProvider

@RunWith(RobolectricTestRunner::class)
class DataFilesTest {

    @Before
    fun registerProvider() {
        // Without this registration the content resolver has no provider for the tree URIs the
        // tests hand to the app.
        Robolectric.setupContentProvider(FolderDocumentsProvider::class.java, FolderDocumentsProvider.AUTHORITY)
    }

    /**
     * Each pair is a file name and its text, and each call gets a new temporary directory with the
     * "picked" prefix.
     */
    private fun folderWith(vararg files: Pair<String, String>): File {
        val folder = Files.createTempDirectory("picked").toFile()
        for ((name, text) in files) File(folder, name).writeText(text)
        return folder
    }

    @Test
    fun importShowsImportedMarkersAndLegacyItemFollowsTheFolder() {
        val controller = launch()
        val activity = controller.get()
        val folder = folderWith("reef.map" to "map data", "markers.csv" to "name,lat,lon\nWreck,43,16\nArch,43.1,16.1\n")

        activity.clickId(R.id.action_import_file)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        // The result is delivered while the activity is paused, as it would be on return from the
        // picker, and the resume that follows lets the activity handle it.
        controller.pause()
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(FolderDocumentsProvider.treeUri(folder)))
        controller.resume()
        settle()
        assertEquals("2", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("map data", File(NavigatorFileUtils.getInternalDataDir(), "reef.map").readText())
        val markers = activity.state.markers
        val layers = activity.findViewById<NavigatorMapView>(R.id.map_view).layerManager.layers
        // Imported markers must also be layers on the map, not only entries in the state's marker
        // list.
        assertTrue(markers.all { layers.contains(it.marker) })
        activity.clickId(R.id.action_go_to_marker)
        val list = latestDialog().listView.adapter
        assertEquals(listOf("Wreck", "Arch"), (0 until list.count).map { list.getItem(it).toString() })
        // After a full teardown, launching with clean = false keeps the data directory, so the
        // markers must come back from storage in the same order.
        controller.pause().stop().destroy()
        val again = launch(clean = false)
        assertEquals(listOf("Wreck", "Arch"), again.get().state.markers.names().toList())

        val item = again.get().findViewById<View>(R.id.action_delete_legacy_folder)
        // The item stays hidden while no navigator-maps folder exists and shows only after the
        // drawer is opened with the folder present, so its visibility is set when the drawer
        // opens.
        assertEquals(View.GONE, item.visibility)
        val legacy = File(Environment.getExternalStorageDirectory(), "navigator-maps").apply { mkdirs() }
        again.get().findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        assertEquals(View.VISIBLE, item.visibility)
        again.get().clickId(R.id.action_delete_legacy_folder)
        assertFalse(legacy.exists())
        // Once the folder is deleted, opening the menu again hides the item.
        again.get().click("Menu")
        assertEquals(View.GONE, item.visibility)
    }

    @Test
    fun moveCopiesDeletesSkipsEmptyFilesAndRemovesEmptyTree() {
        val activity = launch().get()
        val dataDir = NavigatorFileUtils.getInternalDataDir()
        val folder = folderWith("chart.png" to "png", "empty.wld" to "")
        // chart.png is copied and then deleted from the source, while the zero-length empty.wld is
        // left in place, so the folder itself survives.
        assertEquals(1 to 1, NavigatorFileUtils.moveAllFromTree(activity, FolderDocumentsProvider.treeUri(folder)))
        assertEquals("png", File(dataDir, "chart.png").readText())
        assertFalse(File(folder, "chart.png").exists())
        assertTrue(File(folder, "empty.wld").exists())
        assertTrue(folder.exists())

        // With content in empty.wld the second move takes it too, which leaves the tree empty, and
        // the empty tree is then removed.
        File(folder, "empty.wld").writeText("1\n0\n0\n-1\n0\n0")
        assertEquals(1 to 1, NavigatorFileUtils.moveAllFromTree(activity, FolderDocumentsProvider.treeUri(folder)))
        assertFalse(folder.exists())
    }
}
