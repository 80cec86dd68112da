/*
 * Keeps an ordered list of map markers, draws each as a text bitmap overlay on an attached map
 * view, and reads and writes the list as CSV. Each MapMarker holds its location, name and time,
 * and builds its mapsforge overlay on demand using the dot width measured in setMapView. When a
 * map view is attached, adding, updating and removing keep the list and the map layers in step;
 * without one, only the list changes. A tap on the map opens MarkerDialogFragment with the tapped
 * location and a suggested name.
 */
package com.talririo.navigator

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVParser
import org.apache.commons.csv.CSVPrinter
import org.apache.commons.csv.CSVRecord
import org.mapsforge.core.graphics.Bitmap
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.layer.overlay.Marker

class Markers : Iterable<Markers.MapMarker>, CSVable {
    companion object {
        private const val markerDot = "●"
        private val DATE_FORMAT =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)

        val RADIANT_GREEN = Color.GREEN

    }

    private val markers: MutableList<MapMarker> = LinkedList<MapMarker>()
    /**
     * Width in pixels of the rendered dot alone, used to centre each marker's dot on its location;
     * it is set only when a map view is attached.
     */
    private var markerDotWidth = 0
    private var mapView: NavigatorMapView? = null

    private fun viewToBitmap(v: View): Bitmap {
        // UNSPECIFIED lets the view take its natural size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        // Each dimension is at least 1 pixel, since Android cannot create a bitmap with a zero
        // width or height.
        val viewBitmap = android.graphics.Bitmap.createBitmap(if (v.measuredWidth > 0) v.measuredWidth else 1, if (v.measuredHeight > 0) v.measuredHeight else 1, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = Canvas(viewBitmap)
        v.draw(canvas)
        return AndroidGraphicFactory.convertToBitmap(BitmapDrawable(mapView!!.context.resources, viewBitmap))
    }

    /**
     * Renders the text in a TextView and converts it to a bitmap.
     */
    private fun textToBitmap(text: String): Bitmap {
        val textView = TextView(mapView!!.context)
        textView.text = text
        textView.setTextColor(RADIANT_GREEN)
        textView.textSize = 24f
        textView.typeface = ResourcesCompat.getFont(textView.context, R.font.blender_pro)
        return viewToBitmap(textView)
    }

    val size: Int
        get () = markers.size

    fun setMapView(mapView: NavigatorMapView?) {
        // Layers are removed from the previous map view before the reference is replaced, so the
        // old view keeps no marker overlays.
        removeLayers()

        this.mapView = mapView
        if (mapView != null) {
            // The dot is measured before any createMarker call, because createMarker uses
            // markerDotWidth for its offset.
            val dot = textToBitmap(markerDot)
            markerDotWidth = dot.width

            for (marker in markers) {
                marker.createMarker()

                if (this.mapView != null) {
                    mapView.addLayer(marker.marker)
                }
            }
        }
    }

    /**
     * Appends markers from CSV whose first row is a header. Columns are found by the names name,
     * lat, lon and time in any order, and a repeated header name maps to its last column. Rows
     * missing name, lat or lon, with non-numeric coordinates, or rejected by LatLong are skipped.
     * An absent or unparsable time leaves the marker with the current time.
     */
    override fun fromCsv(csv: String) {
        val reader: CSVParser
        try {
            reader = CSVParser.parse(csv, CSVFormat.DEFAULT)

        } catch (e: IOException) {
            return
        }

        val rows = reader.iterator()
        if (!rows.hasNext()) {
            return
        }

        val headerRow = rows.next()
        val columnIndexes = LinkedHashMap<String, Int>()
        for (i in 0 until headerRow.size()) {
            val s = headerRow.get(i)?.trim()
            if (!s.isNullOrEmpty()) {
                columnIndexes[s] = i
            }
        }

        while (rows.hasNext()) {
            val row = rows.next()

            val name = fromCsvGetByName(row, columnIndexes, "name") ?: continue
            val latStr = fromCsvGetByName(row, columnIndexes, "lat") ?: continue
            val lonStr = fromCsvGetByName(row, columnIndexes, "lon") ?: continue

            val latitude: Double
            val longitude: Double
            try {
                latitude = latStr.toDouble()
                longitude = lonStr.toDouble()
            } catch (e: NumberFormatException) {
                continue
            }

            val loc = try {
                LatLong(latitude, longitude)
            } catch (e: IllegalArgumentException) {
                continue
            }

            val timeStr = fromCsvGetByName(row, columnIndexes, "time")
            if (timeStr == null) {
                add(loc, name)
                continue
            }
            try {
                val dateObj = DATE_FORMAT.parse(timeStr)
                if (dateObj != null) {
                    add(loc, name, dateObj.time)
                }
                else {
                    add(loc, name)
                }
            } catch (e: IllegalArgumentException) {
                add(loc, name) // ignore time silently
            } catch (e: ParseException) {
                add(loc, name) // ignore time silently
            }
        }
    }

    private fun fromCsvGetByName(row: CSVRecord, columnIndexes: Map<String, Int>, name: String): String? {
        val index = columnIndexes[name] ?: return null
        // Rows shorter than the header read as a missing value here.
        if (index < 0 || index >= row.size()) {
            return null
        }
        return row.get(index)
    }

    override fun toCsv(): String? {
        val csv = StringBuilder()
        try {
            // The header is written by hand with the same column names fromCsv looks up, so the
            // output can be read back.
            csv.append("name,time,lat,lon\n")
            val csvPrinter = CSVPrinter(csv, CSVFormat.DEFAULT)
            for (m in markers) {
                // CSVPrinter quotes a name that contains a comma or quote, so it stays one field.
                csvPrinter.printRecord(m.name, DATE_FORMAT.format(Date(m.time)), m.location.latitude, m.location.longitude)
            }
        } catch (e: IOException) {
            return null
        }
        return csv.toString()
    }

    fun suggestName(): String {
        // The number comes from the count; for example, 2 markers give "Marker 3". After removals,
        // a suggested name can repeat an existing one.
        return String.format(Locale.US, "Marker %d", markers.size + 1)
    }

    fun add(pos: LatLong, name: String, time: Long) {
        addMarker(MapMarker(pos, name, time))
    }

    fun add(pos: LatLong, name: String) {
        addMarker(MapMarker(pos, name))
    }

    private fun addMarker(m: MapMarker) {
        markers.add(m)
        // Without a map view the overlay is not created; setMapView builds it later.
        mapView?.also {
            m.createMarker()
            it.addLayer(m.marker)
        }
    }

    fun update(index: Int, location: LatLong, name: String) {
        val old = markers[index]
        mapView?.removeLayer(old.marker)
        // The replacement is a new MapMarker, so its time is reset to now and its overlay is
        // rebuilt.
        markers[index] = MapMarker(location, name)
        val marker = markers[index]

        mapView?.also {
            marker.createMarker()
            it.addLayer(marker.marker)
        }
    }

    private fun remove(i: Int) {
        val m = markers.removeAt(i)
        val mapView = this.mapView
        if (mapView != null) {
            val state = mapView.state
            // A target marker pointing at the removed entry is cleared, so state does not keep a
            // marker that is no longer listed.
            state?.targetMarker?.also {
                if (it.get() == m) {
                    it.set(null)
                }
            }
            mapView.removeLayer(m.marker)
        }
    }

    fun removeMultiple(removable: BooleanArray) {
        val markersToRemove = ArrayList<Int>()
        // Indices are collected from highest to lowest, so each removal leaves the remaining lower
        // indices valid. For example, flags [true, false, true] remove index 2, then 0.
        for (i in removable.indices.reversed()) {
            if (removable[i]) {
                markersToRemove.add(i)
            }
        }
        for (i in markersToRemove) {
            remove(i)
        }
    }

    fun removeAll() {
        mapView?.state?.also {
            it.targetMarker?.set(null)
        }
        // Layers are removed before clear, since removeLayers walks the list to find them.
        removeLayers()
        markers.clear()
    }

    private fun removeLayers() {
        mapView?.also {
            for (marker in markers) {
                it.removeLayer(marker.marker)
            }
        }
    }

    fun handleEvent(event: MotionEvent): Boolean {
        // Only the initial touch opens the dialog, so one tap does not open a dialog for each move
        // or up event.
        if (event.action != MotionEvent.ACTION_DOWN) {
            return false
        }
        val mapView = this.mapView ?: return false
        val context = mapView.context
        // Needs an AppCompatActivity for its fragment manager; otherwise the event is left
        // unhandled.
        val appCompatActivity = (context as? AppCompatActivity) ?: return false
        MarkerDialogFragment.newInstance(mapView.eventLatLong(event), suggestName())
                .show(appCompatActivity.supportFragmentManager, "MarkerDialogFragment")
        return true
    }

    operator fun get(location: Int): MapMarker = markers[location]

    override fun iterator(): MutableIterator<MapMarker> {
        return markers.iterator()
    }

    fun names(): Array<String> {
        val names = ArrayList<String>(markers.size)
        for (marker in markers) {
            names.add(marker.name)
        }
        return names.toTypedArray()
    }

    /**
     * time defaults to the moment of construction, in epoch milliseconds.
     */
    inner class MapMarker(val location: LatLong, val name: String, val time: Long = Date().time) {
        var marker: Marker? = null

        /**
         * Creates the map overlay for this marker, unless it already exists.
         */
        fun createMarker() {
            // Repeat calls keep the existing overlay, so setMapView does not rebuild markers that
            // already have one.
            if (marker != null) {
                return
            }

            val textBitmap = textToBitmap("$markerDot $name")
            // The bitmap is centred on location, so shifting it right by half its width minus half
            // the dot width puts the dot's centre on the point. For example, a 200-pixel label
            // with a 20-pixel dot gets offset 90, leaving the dot spanning from 10 pixels left of
            // the point to 10 pixels right.
            marker = Marker(
                    location,
                    textBitmap,
                    textBitmap.width / 2 - markerDotWidth / 2,
                    0)
        }
    }

}
