package com.talririo.navigator

import androidx.databinding.Observable
import org.mapsforge.core.graphics.Paint

class Track : Segments() {
    private var DR_PAINT: Paint? = null
    private var GPS_PAINT: Paint? = null

    val showTrackListener: Observable.OnPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable, i: Int) {
                setVisible(mapView!!.state?.showTrack?.get() == true)
            }
        }

    override fun assignMapView(value: NavigatorMapView?) {
        if (value != null) {
            // Paints are built only once a map view is attached, so getPaint returns null before
            // that.
            GPS_PAINT = strokePaint(0x8044d62c.toInt())
            DR_PAINT = strokePaint(0x80ff6900.toInt())
        }
        super.assignMapView(value)
    }

    override fun getPaint(): Paint? {
        // Uses DR_PAINT while an external location source is in use, otherwise GPS_PAINT.
        return if (mapView?.state?.isUsingExternalLocation?.get() == true)
            DR_PAINT else GPS_PAINT
    }
}
