/*
 * Records freehand map lines from touch drags and saves them as CSV rows of segment number,
 * latitude and longitude. A down event starts a segment with add, and each move appends the
 * touched position with update and redraws the map. fromCsv rebuilds the segments by starting a
 * new one whenever the segment column changes.
 */
package com.talririo.navigator

import android.view.MotionEvent
import java.io.IOException
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVParser
import org.apache.commons.csv.CSVPrinter
import org.mapsforge.core.graphics.Paint
import org.mapsforge.core.model.LatLong

/** Freehand lines drawn on the map, one segment per drag.  */
class Annotations : Segments(), CSVable {

    override fun getPaint(): Paint? = strokePaint(0xffe91b71.toInt())

    fun handleEvent(event: MotionEvent): Boolean {
        // Without an attached map view no position can be derived, so the event is left unhandled.
        val mapView = this.mapView ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> add()
            MotionEvent.ACTION_MOVE -> {
                update(mapView.eventLatLong(event))
                mapView.refresh()
            }
            else -> return false
        }
        return true
    }

    override fun fromCsv(csv: String) {
        val records = try {
            // setHeader() with no names takes the column names from the first row, and skipping
            // that row keeps it out of records; a parse failure returns and adds nothing.
            CSVParser.parse(csv, CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).get()).records
        } catch (_: IOException) {
            return
        }
        var last: String? = null
        for (record in records) {
            try {
                val point = LatLong(record.get("lat").toDouble(), record.get("lon").toDouble())
                // A new segment number starts a new line.
                if (record.get("segment") != last) add()
                last = record.get("segment")
                update(point)
            } catch (_: IllegalArgumentException) {
                // A row with a column missing from the header or a non-numeric coordinate is
                // skipped, since NumberFormatException is an IllegalArgumentException.
                continue
            }
        }
    }

    override fun toCsv(): String? {
        val csv = StringBuilder()
        try {
            val printer = CSVPrinter(csv, CSVFormat.DEFAULT.builder().setHeader("segment", "lat", "lon").get())
            // The segment index becomes the segment column, so two segments give rows numbered 0
            // and then 1, which read back as two lines.
            for ((i, segment) in segments.withIndex()) {
                for (point in segment.points) printer.printRecord(i, point.latitude, point.longitude)
            }
        } catch (_: IOException) {
            return null
        }
        return csv.toString()
    }
}
