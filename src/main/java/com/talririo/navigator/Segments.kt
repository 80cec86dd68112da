package com.talririo.navigator

import java.util.LinkedList

import org.mapsforge.core.graphics.Paint
import org.mapsforge.core.graphics.Style
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.layer.overlay.Polyline

/**
 * Supports a segments overlay, i.e., a series of polylines.  Each segment
 * represents the lines between successive calls to add().
 *
 * An empty initial segment is added upon every call to clear().
 */
abstract class Segments {

    /** For interaction with the map view  */
    protected var mapView: NavigatorMapView? = null

    /** Record the current drawing of each segment  */
    private val polylines: LinkedList<Polyline> = LinkedList()

    /** Visibility last given to setVisible, applied to each new polyline  */
    private var visible = true

    /** Record of each segment  */
    protected val segments: LinkedList<Segment> = LinkedList()

    /** Define a polyline style  */
    abstract fun getPaint(): Paint?

    /** Define appearance of each segment  */
    protected fun strokePaint(color: Int, dashed: Boolean = false): Paint {
        val paint: Paint = AndroidGraphicFactory.INSTANCE.createPaint()
        paint.setStyle(Style.STROKE)
        paint.setColor(color)
        paint.setStrokeWidth(6f)
        if (dashed) paint.setDashPathEffect(floatArrayOf(10f, 10f))
        return paint
    }

    /** Add a new segment and polyline  */
    fun add() {
        val section = Segment()
        segments.add(section)
        // Without a map view only the segment data is kept; polylines are built later by
        // assignMapView.
        if (mapView != null) addPolyline(section)
    }

    /** Update the active segment (use in lieu of adding to the segment's crumbs directly)  */
    fun update(point: LatLong) {
        segments.last().add(point)
        // Requires a prior add or clear, because last() throws on an empty list; clear always
        // leaves one segment.
        if (mapView != null) polylines.last().latLongs.add(point)
    }

    /** Clear all segments and setup to begin them anew.  */
    fun clear() {
        segments.clear()
        // Layers must leave the map before the list is cleared, or they would stay drawn with no
        // reference.
        removePolylines()
        polylines.clear()
        add()
    }

    private fun addPolyline(segment: Segment) {
        val polyline = Polyline(getPaint(), AndroidGraphicFactory.INSTANCE)
        for (point in segment.points) polyline.latLongs.add(point)
        polyline.setVisible(visible)
        polylines.add(polyline)
        mapView!!.addLayer(polyline)
    }

    open fun assignMapView(mapView: NavigatorMapView?) {
        // Old layers are detached from the previous view first, then every stored segment is
        // redrawn on the new one, so segments and polylines stay index-aligned.
        removePolylines()
        polylines.clear()
        this.mapView = mapView
        if (mapView != null) for (segment in segments) addPolyline(segment)
    }

    private fun removePolylines() {
        if (mapView != null) {
            for (polyline in polylines) mapView!!.removeLayer(polyline)
        }
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        for (polyline in polylines) polyline.setVisible(visible)
    }

    /** Record crumbs for each segment.  */
    protected inner class Segment {
        val points: LinkedList<LatLong> = LinkedList()
        internal fun add(point: LatLong) {
            points.add(point)
        }
    }

}
