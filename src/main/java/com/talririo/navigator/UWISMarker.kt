package com.talririo.navigator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue

import kotlin.concurrent.thread

import org.mapsforge.core.graphics.Bitmap
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.layer.overlay.Marker

class UWISMarker(private var udd: UWISDivingData, private val view: NavigatorMapView) {
    companion object {
        /**
         * Keyed by data type; markerWidth and createBitmaps use !! on lookups here, so every enum
         * value must keep an entry.
         */
        val markerIcons = hashMapOf(
            UWISDivingData.UWISDivingDataType.SELF_GROUND to "\u25CF",
            UWISDivingData.UWISDivingDataType.SELF to "\u25CF",
            UWISDivingData.UWISDivingDataType.PAIR to "\u25CF",
            UWISDivingData.UWISDivingDataType.DIVE_MASTER to "\u25CF",
            UWISDivingData.UWISDivingDataType.OTHER_DIVER to "\u25CF",
            UWISDivingData.UWISDivingDataType.STATIC_MARKER to "\u25A3",
            UWISDivingData.UWISDivingDataType.DYNAMIC_MARKER to "\u25C9",
            UWISDivingData.UWISDivingDataType.START to "\u25B2",
            UWISDivingData.UWISDivingDataType.BUOY to "\u25C6",
            UWISDivingData.UWISDivingDataType.OTHER to "?"
        )

        val markerColors = hashMapOf(
            UWISDivingData.UWISDivingDataType.SELF_GROUND to Color.WHITE,
            UWISDivingData.UWISDivingDataType.SELF to Color.WHITE,
            UWISDivingData.UWISDivingDataType.PAIR to 0xFFE91B71.toInt(),
            UWISDivingData.UWISDivingDataType.DIVE_MASTER to 0xFF5AC8E0.toInt(),
            UWISDivingData.UWISDivingDataType.OTHER_DIVER to 0xFF44D62C.toInt(),
            UWISDivingData.UWISDivingDataType.STATIC_MARKER to Color.WHITE,
            UWISDivingData.UWISDivingDataType.DYNAMIC_MARKER to Color.WHITE,
            UWISDivingData.UWISDivingDataType.START to Color.WHITE,
            UWISDivingData.UWISDivingDataType.BUOY to Color.WHITE,
            UWISDivingData.UWISDivingDataType.OTHER to Color.WHITE
        )
    }

    private var marker: Marker? = null
    private var lastValidLocation: LatLong? = null

    // Alarm handling
    private var blinkOn = false
    private var activeAlarm: UWISAlarm? = null
    private lateinit var normalBitmap: Bitmap
    private lateinit var alarmRedBitmap: Bitmap
    private lateinit var alarmYellowBitmap: Bitmap
    private var bitmapsCreated = false

    init {
        create()
    }

    /**
     * Each queued value is a sleep time in milliseconds for one half-period of the blink.
     */
    private val blinks = LinkedBlockingQueue<Int>()

    /**
     * Alarm blinker for a single marker
     */
    private val blinker = thread(isDaemon = true) {
        while (true) {
            // When the queue runs dry the marker returns to its normal bitmap and the alarm is
            // dropped, so a new alarm of any priority can take over. addAlarm holds the same lock,
            // so an alarm it sets is never dropped here before its blinks are queued.
            synchronized(this) {
                if (blinks.isEmpty()) {
                    setBitmap(normalBitmap)
                    blinkOn = false
                    activeAlarm = null
                }
            }
            // Blocks until addAlarm queues more blinks; the thread is a daemon so it does not keep
            // the process alive.
            val i = blinks.take()
            // blinkOn alternates each step, so queued durations alternate between alarm colour and
            // normal bitmap, starting with the alarm colour.
            val bitmap = if (blinkOn) {
                if (activeAlarm!!.isRed) {
                    alarmRedBitmap
                } else {
                    alarmYellowBitmap
                }
            } else {
                normalBitmap
            }
            setBitmap(bitmap)
            marker?.requestRedraw()
            blinkOn = !blinkOn
            Thread.sleep(i.toLong())
        }
    }

    val hasSomeValidLocation: Boolean
        get() = udd.hasValidLocation || lastValidLocation != null

    /**
     * Set bitmap with reference counting
     */
    private fun setBitmap(bm: Bitmap?) {
        // The marker's current bitmap gets its reference count raised before being replaced,
        // keeping it from being freed while it is still shared with the other stored bitmaps.
        marker?.bitmap?.incrementRefCount()
        marker?.setBitmap(bm)
    }

    /**
     * Label for a static marker, i.e. specific symbol, name + optional depth
     */
    private val label: String
        get() {
            val s = markerIcons[udd.dataType]
            // Buoys and start points show only their symbol; other types add the name, plus depth
            // to one decimal when known.
            return if (udd.dataType == UWISDivingData.UWISDivingDataType.BUOY ||
                udd.dataType == UWISDivingData.UWISDivingDataType.START) {
                s!!
            } else {
                if (!udd.depth.isNaN()) {
                    String.format(Locale.getDefault(), "%s %s %.1f", s, udd.name, udd.depth)
                } else {
                    String.format(Locale.getDefault(), "%s %s", s, udd.name)
                }
            }
        }

    private val location: LatLong?
        get() = if (!udd.latitude.isNaN() && !udd.longitude.isNaN()) {
            LatLong(udd.latitude, udd.longitude)
        } else {
            null
        }

    /**
     * Measure and return bitmap image of the view
     */
    private fun viewToBitmap(view: View): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = android.graphics.Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight, android.graphics.Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return AndroidGraphicFactory.convertToBitmap(BitmapDrawable(view.resources, bitmap))
    }

    /**
     * Create TextView from text, color and background color, with our custom font
     *
     * @param s text content of the textview
     * @param context Android context for the textview
     * @param bgColor background color of the textview, null for transparent
     * @return Bitmap ready for marker
     */
    private fun textToBitmap(s: String, context: Context, color: Int, bgColor: Int? = null): Bitmap {
        val tv = TextView(context)
        tv.text = s
        tv.setTextColor(color)
        tv.textSize = 24F
        if (bgColor != null) {
            tv.setBackgroundColor(bgColor)
        }
        tv.typeface = ResourcesCompat.getFont(context, R.font.blender_pro)
        // A struck-through label signals that the current data has no valid location.
        if (!udd.hasValidLocation) {
            tv.paintFlags = tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        return viewToBitmap(tv)
    }

    private fun markerWidth(context: Context): Int {
        val dataType = udd.dataType
        // Widths are cached per type in the file-level map, so the temporary text view is measured
        // once per type for all markers.
        if (!markerWidths.containsKey(dataType)) {
            // Create temp textview to get width for this type of marker
            val s = markerIcons[dataType]!!
            val c = markerColors[dataType]!!
            markerWidths[dataType] = textToBitmap(s, context, c).width
        }
        return markerWidths[dataType]!!
    }

    /**
     * (Re)generate bitmaps, on creation or when name or location validity changes
     */
    private fun createBitmaps() {
        // Name, color and bg color
        val color = markerColors[udd.dataType]!!

        // Each old bitmap is decremented until destroyed, releasing every reference taken by
        // setBitmap before new ones replace them.
        if (bitmapsCreated) {
            while (!normalBitmap.isDestroyed) {
                normalBitmap.decrementRefCount()
            }
            while (!alarmRedBitmap.isDestroyed) {
                alarmRedBitmap.decrementRefCount()
            }
            while (!alarmYellowBitmap.isDestroyed) {
                alarmYellowBitmap.decrementRefCount()
            }
        }
        normalBitmap = textToBitmap(label, view.context, color = color)
        alarmRedBitmap = textToBitmap(label, view.context, color = color, bgColor = 0xFF800000.toInt())
        alarmYellowBitmap = textToBitmap(label, view.context, color = color, bgColor = 0xFF808000.toInt())
        if (!bitmapsCreated) {
            bitmapsCreated = true
        }
    }

    /**
     * Create new marker from current UDD
     */
    private fun create() {
        createBitmaps()
        // With x = half the label width and the icon width subtracted, e.g. label 120 and icon 20
        // give xofs 50, the icon symbol rather than the whole label sits on the position.
        val x = normalBitmap.width / 2
        val y = 0
        // x needs to be adjusted for icon width
        val xofs = x - markerWidth(view.context) / 2
        marker = Marker(null, normalBitmap, xofs, y)
        // A marker with no location yet is created without a position; it still gets added as a
        // layer unless hidden.
        if (hasSomeValidLocation) {
            marker?.latLong = location ?: lastValidLocation
        }
        // Do not add marker layer for hidden DD
        if (udd.visibility != 0) {
            view.addLayer(marker!!)
        }
    }

    /**
     * Update marker from updated UDD
     */
    fun update(newUdd: UWISDivingData) {
        // Persist last valid location
        if (!newUdd.hasValidLocation) {
            // Keep the last known position so the marker stays where it was when fixes stop
            // arriving.
            lastValidLocation = location ?: lastValidLocation
        }
        val oldUdd = udd
        udd = newUdd
        // Layer visibility
        if (udd.visibility == 0 && oldUdd.visibility != 0) {
            view.removeLayer(marker!!)
        } else if (udd.visibility != 0 && oldUdd.visibility == 0) {
            view.addLayer(marker!!)
        }
        // Name or location validity change, recreate bitmaps
        if ((udd.name != oldUdd.name) || (udd.hasValidLocation != oldUdd.hasValidLocation)) {
            createBitmaps()
            marker?.setBitmap(normalBitmap)
        }
        // Position (lat/lon) update, if hidden use last
        // TODO handle latlon = (0,0)
        if (hasSomeValidLocation) {
            marker?.latLong = location ?: lastValidLocation
        }
        marker?.requestRedraw()
    }

    /**
     * Start blinking to draw attention to this marker
     */
    @Synchronized
    fun addAlarm(alarm: UWISAlarm) {
        // Lower priority numbers win; an equal or weaker alarm is ignored while one is active.
        if (activeAlarm == null || alarm.priority < activeAlarm!!.priority) {
            activeAlarm = alarm
            blinkOn = true
            // Drop any remaining pattern so the new alarm starts at once; the blink sequence
            // repeats `repeats` times.
            blinks.clear()
            val repeats = alarm.repeats
            for (i in 0 until repeats) {
                blinks.addAll(alarm.blinks.toList())
            }
        }
    }
}
