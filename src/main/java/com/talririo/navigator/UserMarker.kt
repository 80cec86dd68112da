/*
 * Draws a mapsforge marker turned by its own angle about its position on the map. The draw
 * override projects the position to screen pixels, rotates the Android canvas there, draws the
 * base marker and then restores the canvas.
 */
package com.talririo.navigator

import org.mapsforge.core.graphics.Bitmap
import org.mapsforge.core.graphics.Canvas
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rotation
import org.mapsforge.core.util.MercatorProjection
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.layer.overlay.Marker

class UserMarker(
	latLong: LatLong?,
	bitmap: Bitmap,
	horizontalOffset: Int,
	verticalOffset: Int
) : Marker(latLong, bitmap, horizontalOffset, verticalOffset) {

	/**
	 * Angle in degrees passed to the Android canvas rotate call, where positive values turn
	 * clockwise.
	 */
	var rotation = 0.0f

	override fun draw(
		boundingBox: BoundingBox?,
		zoomLevel: Byte,
		canvas: Canvas?,
		topLeftPoint: Point?,
		rotation: Rotation?
	) {
		if (latLong == null) {
			return
		}
		if (canvas == null || topLeftPoint == null) {
			return
		}

		// Pixel coordinates are absolute on the whole map at this zoom, so subtracting
		// topLeftPoint gives the screen pivot.
		val mapSize: Long = MercatorProjection.getMapSize(zoomLevel, this.displayModel.tileSize)

		val pixelX = MercatorProjection.longitudeToPixelX(latLong.longitude, mapSize)
		val pixelY = MercatorProjection.latitudeToPixelY(latLong.latitude, mapSize)

		val androidCanvas = AndroidGraphicFactory.getCanvas(canvas)
		val save = androidCanvas.save()

		// rotate the marker around its own position on screen
		androidCanvas.rotate(this.rotation, (pixelX - topLeftPoint.x).toFloat(), (pixelY - topLeftPoint.y).toFloat())
		// Restoring inside finally keeps the rotation from carrying over to later drawing, even if
		// the base draw throws.
		try {
			super.draw(boundingBox, zoomLevel, canvas, topLeftPoint, rotation)
		} finally {
			androidCanvas.restoreToCount(save)
		}
	}
}
