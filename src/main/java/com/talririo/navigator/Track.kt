/*
 * Track segments drawn with one of two paints, chosen by the map state's external-location flag,
 * and shown or hidden by the state's showTrack flag.
 */
package com.talririo.navigator

import androidx.databinding.Observable
import org.mapsforge.core.graphics.Paint

class Track : Segments() {
    private var drPaint: Paint? = null
    private var gpsPaint: Paint? = null

    val showTrackListener: Observable.OnPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable, i: Int) {
                // Requires an assigned map view; a missing state or flag hides the track.
                setVisible(mapView!!.state?.showTrack?.get() == true)
            }
        }

    override fun assignMapView(value: NavigatorMapView?) {
        if (value != null) {
            // Paints are created only when a non-null map view is attached, before the base class
            // receives it.
            gpsPaint = strokePaint(0x8044d62c.toInt())
            drPaint = strokePaint(0x80ff6900.toInt())
        }
        super.assignMapView(value)
    }

    override fun getPaint(): Paint? {
        // Uses drPaint while an external location source is in use, otherwise gpsPaint.
        return if (mapView?.state?.isUsingExternalLocation?.get() == true)
            drPaint else gpsPaint
    }
}
