/*
 * Manages one per-app folder of map files. ensureMapDir must be called first: it fixes the base
 * directory (the app's external files dir, else its internal files dir), creates the folder and
 * copies the bundled default map from assets if it is missing. Until then, every path member
 * throws IllegalStateException. A small pointer file records which map is the default, and CSV
 * helpers load and save CSVable objects there as UTF-8 text. The tree helpers copy or move files
 * from a user-picked document tree into the folder, and a separate legacy folder on shared storage
 * can be deleted.
 */
package com.talririo.navigator

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.text.Charsets
import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

object NavigatorFileUtils {

    private const val LEGACY_DIR_NAME  = "navigator-maps"
    private const val INTERNAL_DIR_NAME = "navigator-data"

    private const val DEFAULT_MAP = "world2.map"
    private const val DEFAULT_MAP_FILE_NAME = "default_map"

    private const val TAG = "Nx/NavigatorFileUtils"

    @Volatile private var appFilesBase: File? = null
    private fun getInternalBaseDir(): File =appFilesBase ?: error("NavigatorFileUtils not initialised. Call ensureMapDir(context) first.")

    fun getInternalDataDir(): File = mapDir

    private val mapDir: File get() = File(getInternalBaseDir(), INTERNAL_DIR_NAME)
    private val legacyDataDir:   File get() = File(Environment.getExternalStorageDirectory(), LEGACY_DIR_NAME)

    fun legacyMapDirExists() = legacyDataDir.run { exists() && isDirectory }

    /**
     * Returns true both after a deletion and when no legacy folder exists; it returns false only
     * when deletion throws IOException.
     */
    fun deleteLegacyFolder(): Boolean = try {
        if(legacyMapDirExists())
            FileUtils.deleteDirectory(legacyDataDir)
        true
    } catch (e: IOException) {
        Log.e(TAG, "Failed to delete legacy folder", e)
        false
    }

    private fun getMapDirFile(filename: String): File = File(mapDir, filename)

    /**
     * The pointer file's text is used as a name only if that file exists in the folder. A stale or
     * unreadable pointer falls back to the bundled map name.
     */
    private fun defaultMapName(): String {
        val f = getMapDirFile(DEFAULT_MAP_FILE_NAME)
        if (f.exists()) {
            try {
                val name = FileUtils.readFileToString(f, Charsets.UTF_8)
                if (getMapDirFile(name).exists()) return name
            } catch (_: IOException) {}
        }
        return DEFAULT_MAP
    }

    val defaultMap: File get() = getMapDirFile(defaultMapName())

    /**
     * Only the last path segment is stored, so /a/b/alps.map is saved as alps.map. Write errors
     * are dropped without logging.
     */
    fun setDefaultMap(file: File) {
        try {
            FileUtils.writeStringToFile(
                getMapDirFile(DEFAULT_MAP_FILE_NAME),
                FilenameUtils.getName(file.toString()),
                Charsets.UTF_8
            )
        } catch (_: IOException) {}
    }

    /**
     * The result is grouped by extension in the order jpg, jpeg, png. Names are lowercased before
     * matching, so PHOTO.JPG is included.
     */
    val overlayFiles: ArrayList<File> get() = arrayOf(".jpg", ".jpeg", ".png").flatMapTo(ArrayList()) { getFilesWithExtension(it) }
    /**
     * listFiles gives null when the folder is missing or unreadable; orEmpty turns that into an
     * empty list. Only regular files are kept.
     */
    fun getFilesWithExtension(ext: String): ArrayList<File> =
        ArrayList(mapDir.listFiles().orEmpty().toList()
            .sortedBy { it.name.lowercase() }
            .filter { it.isFile && it.name.lowercase().endsWith(ext) }
        )

    @Throws(IOException::class)
    fun ensureMapDir(context: Context) {
        // The elvis keeps a base that is already set, so later calls cannot move the folder.
        // getExternalFilesDir returns null when shared storage is unavailable, which triggers the
        // internal fallback.
        appFilesBase = appFilesBase ?: context.getExternalFilesDir(null) ?: context.filesDir
        mapDir.mkdirs()

        val default = getMapDirFile(DEFAULT_MAP)
        // The asset is copied only when no file of that name exists, so an existing default map
        // file is never overwritten.
        if (!default.exists()) {
            context.assets.open(DEFAULT_MAP).use { input ->
                FileUtils.copyInputStreamToFile(input, default)
            }
        }
    }

    private fun readMapDirFile(filename: String): String? = try {
        FileUtils.readFileToString(getMapDirFile(filename), Charsets.UTF_8)
    } catch (e: IOException) {
        null
    }

    /**
     * A null string writes an empty file rather than skipping the write.
     */
    private fun writeToMapDirFile(str: String?, filename: String) {
        try {
            FileUtils.writeStringToFile(getMapDirFile(filename), str ?: "", Charsets.UTF_8)
        } catch (e: IOException) {
            Log.d(TAG, "error writing to map dir file $filename", e)
        }
    }

    /**
     * If the file is missing or unreadable, csvable is left unchanged.
     */
    fun readFromMapDirCsv(csvable: CSVable, filename: String) {
        readMapDirFile(filename)?.let { csvable.fromCsv(it) }
    }

    fun writeToMapDirCsv(csvable: CSVable, filename: String) =
        writeToMapDirFile(csvable.toCsv(), filename)

    /* -------------------------------------------------------------------------
     *  SAF import/move
     * ------------------------------------------------------------------------- */

    /** Copies every data file from an SAF tree into the internal data dir. Returns count copied. */
    fun importAllFromTree(context: Context, treeUri: Uri): Int {
        val resolver = context.contentResolver
        val tree = DocumentFile.fromTreeUri(context, treeUri) ?: return 0
        val dst  = mapDir.apply { mkdirs() }
        var copied = 0
        for (doc in tree.listFiles()) {
            if (!doc.isFile) continue
            // Only the last part of a provider's display name is kept, so the copy stays in dst.
            val name = doc.name?.let { FilenameUtils.getName(it) } ?: continue
            if (!isSupportedDataFile(name)) continue
            // Failures are logged and the loop continues with the next document. A file with the
            // same name in dst is overwritten.
            try {
                resolver.openInputStream(doc.uri)?.use { ins ->
                    FileOutputStream(File(dst, name)).use { outs -> ins.copyTo(outs) }
                }
                copied++
            } catch (e: Exception) {
                Log.e(TAG, "SAF import failed for $name", e)
            }
        }
        return copied
    }

    /** Copy each supported file from an SAF tree into the internal data dir, then delete the SAF copy.
     * Returns (copied, deleted). Does not touch anything outside of treeUri. */
    fun moveAllFromTree(context: Context, treeUri: Uri): Pair<Int, Int> {
        val resolver = context.contentResolver
        val tree = DocumentFile.fromTreeUri(context, treeUri) ?: return 0 to 0
        val dst  = mapDir.apply { mkdirs() }
        var copied = 0; var deleted = 0
        for (doc in tree.listFiles()) {
            if (!doc.isFile) continue
            val name = doc.name?.let { FilenameUtils.getName(it) } ?: continue
            if (!isSupportedDataFile(name)) continue
            val target = File(dst, name)
            try {
                resolver.openInputStream(doc.uri)?.use { ins ->
                    FileOutputStream(target).use { outs -> ins.copyTo(outs) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "SAF move: copy failed for $name", e)
                continue
            }
            // The source is deleted only after a non-empty copy exists. An empty source file is
            // copied but neither counted nor deleted.
            if (target.exists() && target.length() > 0) {
                copied++
                if (runCatching { doc.delete() }.getOrDefault(false)) deleted++
            }
        }
        // Remove the SAF tree if it is now empty
        runCatching { if (tree.listFiles().isEmpty()) tree.delete() }
        return copied to deleted
    }

    /**
     * Every name is accepted, so the filters in both tree helpers pass all files.
     */
    fun isSupportedDataFile(name: String): Boolean = true
}
