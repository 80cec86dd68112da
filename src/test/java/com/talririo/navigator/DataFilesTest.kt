package com.talririo.navigator

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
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
        Robolectric.setupContentProvider(FolderDocumentsProvider::class.java, FolderDocumentsProvider.AUTHORITY)
    }

    private fun folderWith(vararg files: Pair<String, String>): File {
        val folder = Files.createTempDirectory("picked").toFile()
        for ((name, text) in files) File(folder, name).writeText(text)
        return folder
    }

    @Test
    fun importFromPickedFolderAndDeleteLegacyFolder() {
        val activity = launch().get()
        val folder = folderWith("reef.map" to "map data", "markers.csv" to "name,lat,lon\nReef,43,16\n")

        activity.clickId(R.id.action_import_file)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(FolderDocumentsProvider.treeUri(folder)))
        settle()
        assertEquals("2", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        val dataDir = NavigatorFileUtils.getInternalDataDir()
        assertEquals("map data", File(dataDir, "reef.map").readText())
        assertTrue(File(dataDir, "markers.csv").exists())

        val legacy = File(Environment.getExternalStorageDirectory(), "navigator-maps").apply { mkdirs() }
        val item = activity.findViewById<View>(R.id.action_delete_legacy_folder)
        activity.click("Menu")
        assertEquals(View.VISIBLE, item.visibility)
        activity.clickId(R.id.action_delete_legacy_folder)
        assertFalse(legacy.exists())
        activity.click("Menu")
        assertEquals(View.GONE, item.visibility)
    }

    @Test
    fun moveCopiesDeletesSkipsEmptyFilesAndRemovesEmptyTree() {
        val activity = launch().get()
        val dataDir = NavigatorFileUtils.getInternalDataDir()
        val folder = folderWith("chart.png" to "png", "empty.wld" to "")
        assertEquals(1 to 1, NavigatorFileUtils.moveAllFromTree(activity, FolderDocumentsProvider.treeUri(folder)))
        assertEquals("png", File(dataDir, "chart.png").readText())
        assertFalse(File(folder, "chart.png").exists())
        assertTrue(File(folder, "empty.wld").exists())
        assertTrue(folder.exists())

        File(folder, "empty.wld").writeText("1\n0\n0\n-1\n0\n0")
        assertEquals(1 to 1, NavigatorFileUtils.moveAllFromTree(activity, FolderDocumentsProvider.treeUri(folder)))
        assertFalse(folder.exists())
    }
}
