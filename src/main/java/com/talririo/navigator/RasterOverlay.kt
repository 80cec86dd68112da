/*
 * Draws one georeferenced image as a mapsforge layer. The constructor decodes the image, then
 * reads the world file with the same path but a .wld extension. That file gives the pixel size in
 * meters and a projected easting and northing, which become a latitude and longitude. draw moves
 * the canvas to that point's pixel position, scales the bitmap from meters to pixels at the
 * current zoom, and draws it. Load failures surface as RasterOverlayException or
 * WorldFileException.
 */
package com.talririo.navigator

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint

import java.io.File
import java.io.IOException

import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils
import org.mapsforge.core.graphics.Canvas
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rotation
import org.mapsforge.core.util.MercatorProjection
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.layer.Layer

/** Implements a georeferenced raster overlay.  */
class RasterOverlay @Throws(RasterOverlayException::class, WorldFileException::class) constructor(file: String) : Layer() {

    /** Overlay image.  */
    private val bitmap: Bitmap

    /** Pixel size in meters.  */
    private var pxWidth = 0.0
    private var pxHeight = 0.0
    /**
     * Set only by setLatLongFromProjected during construction, so draw can rely on it being
     * initialized.
     */
    private lateinit var latLong: LatLong
    /**
     * Overlay extent in meters, as bitmap pixels times meters per pixel; it carries the sign of
     * the pixel size.
     */
    private val mWidth: Float
        get() = (bitmap.width * pxWidth).toFloat()

    private val mHeight: Float
        get() = (bitmap.height * pxHeight).toFloat()

    /** Inverse spherical Mercator projection, with longitude normalized to [-180, 180).  */
    private fun setLatLongFromProjected(x: Double, y: Double) {
        // Spherical Mercator on a 6378137 m sphere: y = 0 gives latitude 0, and x = π·6378137
        // gives 180, which wraps to -180.
        val latitude = Math.toDegrees(Math.PI / 2 - 2 * Math.atan(Math.exp(y * -1.0 / 6378137.0)))
        val longitude = wrapLongitude(Math.toDegrees(x / 6378137.0))
        latLong = LatLong(latitude, longitude)
    }

    @Throws(WorldFileException::class)
    private fun applyWorldFile(filename: String) {
        val wld = try {
            FileUtils.readLines(File(filename), "US-ASCII")
        } catch (e: IOException) {
            throw WorldFileException("World file not found.")
        }
        // The lines are read in this order: pixel width, two rotation terms, pixel height, then
        // easting and northing.
        if (wld.size != 6) {
            throw WorldFileException("World file must contain six lines.")
        }

        // define pixel dimensions in meters
        try {
            // Any nonzero rotation term is rejected, and that WorldFileException passes through
            // the NumberFormatException catch unchanged.
            if (wld[1].toDouble() == 0.0 && wld[2].toDouble() == 0.0) {
                pxWidth = wld[0].toDouble()
                pxHeight = wld[3].toDouble()
                val easting = wld[4].toDouble()
                val northing = wld[5].toDouble()
                setLatLongFromProjected(easting, northing)
            } else {
                throw WorldFileException("Raster overlay rotation not supported.")
            }
        } catch (e: NumberFormatException) {
            throw WorldFileException("Numeric error while parsing world file.")
        }
    }

    private fun worldFileName(imageFile: String): String {
        return FilenameUtils.removeExtension(imageFile) + ".wld"
    }

    override fun draw(
        boundingBox: BoundingBox, zoomLevel: Byte, canvas: Canvas,
        topLeftPoint: Point, rotation: Rotation
    ) {
        val mapSize = MercatorProjection.getMapSize(zoomLevel, displayModel.tileSize)
        val androidCanvas = AndroidGraphicFactory.getCanvas(canvas)
        // Saving here and restoring in finally keeps the translate and scale from leaking to later
        // layers, even if drawing throws.
        val saveCount = androidCanvas.save()
        try {
            val pixelX = MercatorProjection.longitudeToPixelX(latLong.longitude, mapSize)
            val pixelY = MercatorProjection.latitudeToPixelY(latLong.latitude, mapSize)
            androidCanvas.translate((pixelX - topLeftPoint.x).toFloat(), (pixelY - topLeftPoint.y).toFloat())
            // Converted at latitude 0, so the equatorial ground resolution is used.
            val width = MercatorProjection.metersToPixels(mWidth, 0.0, mapSize)
            val height = MercatorProjection.metersToPixels(mHeight, 0.0, mapSize)
            // The y scale is negated, so the bitmap is mirrored against the sign of pxHeight.
            androidCanvas.scale((width / bitmap.width).toFloat(), (-(height / bitmap.height)).toFloat())
            androidCanvas.drawBitmap(bitmap, 0f, 0f, Paint())
        } finally {
            androidCanvas.restoreToCount(saveCount)
        }
    }

    init {
        bitmap = try {
            // A missing or undecodable image and out-of-memory are converted; the world file is
            // looked up by swapping the image extension for .wld.
            BitmapFactory.decodeFile(file) ?: throw RasterOverlayException("Unable to read overlay image.")
        } catch (e: OutOfMemoryError) {
            throw RasterOverlayException("Out of memory while reading overlay image.")
        }
        applyWorldFile(worldFileName(file))
    }
}
