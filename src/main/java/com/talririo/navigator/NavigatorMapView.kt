/*
 * Shows an offline vector map from a file in a mapsforge MapView, together with an optional raster
 * overlay, a rotating user marker, a track and dashed lines toward a target, and keeps all of them
 * in step with a NavigatorState. associateState binds the state, resets the view, loads the
 * default map, places the user marker and registers property-change callbacks. disassociateState
 * unregisters those callbacks in reverse order before unbinding. Each location change moves the
 * marker, the track and the start of the path-to-target line, and recentres the view only while
 * following is allowed. The base map sits at layer index 0 and the overlay at index 1, while every
 * other layer is appended on top.
 */
package com.talririo.navigator

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.Observable
import java.io.File
import java.io.IOException
import java.io.InputStream
import org.apache.commons.io.FilenameUtils
import org.mapsforge.core.graphics.Bitmap
import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.core.graphics.Paint
import org.mapsforge.core.graphics.Style
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.android.util.AndroidUtil
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.layer.Layer
import org.mapsforge.map.layer.overlay.Polyline
import org.mapsforge.map.layer.renderer.TileRendererLayer
import org.mapsforge.map.reader.MapFile
import org.mapsforge.map.rendertheme.XmlRenderTheme
import org.mapsforge.map.rendertheme.XmlRenderThemeMenuCallback
import org.mapsforge.map.rendertheme.XmlThemeResourceProvider

class NavigatorMapView : MapView {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    // mapLayer is added to the layerManager on selection
    // mapLayer can be null or a TileRendererLayer
    private var mapLayer: TileRendererLayer? = null
    // for rasters
    private var overlay: RasterOverlay? = null
    /**
     * Dashed two-point line from the user to the target marker; its first point is replaced on
     * every location update.
     */
    private var pathToTarget: Polyline? = null
    /**
     * Line between the from and to points of the state's target indicator, rebuilt whenever that
     * value changes.
     */
    private var targetIndicator: Polyline? = null
    /**
     * Set by associateState and cleared by disassociateState; every callback reads it and does
     * nothing while it is null.
     */
    var state: NavigatorState? = null
    val track: Track = Track()

    /**
     * Render theme read from rendertheme.xml in the app's assets each time a stream is requested;
     * there is no menu callback or resource provider, and the setters ignore what they are given.
     */
    private val theme: XmlRenderTheme = object : XmlRenderTheme {
        override fun getMenuCallback(): XmlRenderThemeMenuCallback? = null
        override fun getRelativePathPrefix(): String = "/assets/"
        @Throws(IOException::class)
        override fun getRenderThemeAsStream(): InputStream {
            return context.assets.open("rendertheme.xml")
        }

        override fun getResourceProvider(): XmlThemeResourceProvider? = null
        override fun setMenuCallback(menuCallback: XmlRenderThemeMenuCallback?) {}
        override fun setResourceProvider(resourceProvider: XmlThemeResourceProvider) {}
    }

    ///////////////////////////////////////////////////////////////////////////
    // callbacks
    ///////////////////////////////////////////////////////////////////////////

    private val locationListener = object : Observable.OnPropertyChangedCallback() {
        // Reads the location from state rather than from the observable argument.
        override fun onPropertyChanged(observable: Observable, id: Int) {
            state?.location?.get()?.let { onLocationUpdate(it) }
        }
    }

    private val courseListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, id: Int) {
            // Applies the course as the marker rotation and refreshes so the turned marker is
            // drawn at once.
            val course = state?.course ?: return
            val rotation = course.get()
            userMarker?.rotation = rotation
            refresh()
        }
    }

    private val externalLocationListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, id: Int) {
            // Calls track.add() before the current location is handled like any other update.
            track.add()
            state?.location?.get()?.let { onLocationUpdate(it) }
        }
    }

    private val isFollowingListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, id: Int) {
            // When following turns on, jumps to the current location right away instead of waiting
            // for the next fix.
            if (shouldFollowUser()) {
                state?.location?.get()?.let { setViewPosition(it) }
                refresh()
            }
        }
    }

    private val targetMarkerListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, id: Int) {
            // The old line is removed first so at most one path layer exists; if state, location
            // or marker is missing, the line stays absent.
            val old = pathToTarget
            if (old != null) removeLayer(old)
            pathToTarget = null

            val state = this@NavigatorMapView.state ?: return
            val userPosition = state.location.get()
            val marker = state.targetMarker.get()
            if (userPosition != null && marker != null) {
                val pos = marker.location
                // addLayer without an index appends the line above all other layers.
                pathToTarget = makeLine(userPosition, pos, targetDirectionPaint, AndroidGraphicFactory.INSTANCE)
                addLayer(pathToTarget)
            }
        }
    }

    private val targetIndicatorListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, id: Int) {
            // Same replace-or-clear pattern as the path line; a null indicator simply leaves no
            // line.
            val old = targetIndicator
            if (old != null) removeLayer(old)
            targetIndicator = null

            val indicator = state?.targetIndicator?.get()
            if (indicator != null) {
                val from = indicator.from
                val to = indicator.to
                targetIndicator = makeLine(from, to, targetDirectionPaint, AndroidGraphicFactory.INSTANCE)
                addLayer(targetIndicator)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////

    private val targetDirectionPaint: Paint
        get() {
            // A new Paint is built on every read, so each line gets its own: orange stroke 6 wide,
            // dashes 10 on and 10 off.
            val paint = AndroidGraphicFactory.INSTANCE.createPaint()
            paint.setStyle(Style.STROKE)
            paint.setDashPathEffect(floatArrayOf(10f, 10f))
            paint.color = 0xffff6900.toInt()
            paint.strokeWidth = 6f
            return paint
        }

    /**
     * Does nothing without a state; removeListeners must see the same state object, which is why
     * disassociateState calls it before clearing state.
     */
    private fun addListeners() {
        val state = this.state ?: return
        state.location.addOnPropertyChangedCallback(locationListener)
        state.isUsingExternalLocation.addOnPropertyChangedCallback(externalLocationListener)
        state.showTrack.addOnPropertyChangedCallback(track.showTrackListener)
        state.isFollowingUser.addOnPropertyChangedCallback(isFollowingListener)
        state.targetMarker.addOnPropertyChangedCallback(targetMarkerListener)
        state.targetIndicator.addOnPropertyChangedCallback(targetIndicatorListener)
        state.course.addOnPropertyChangedCallback(courseListener)
    }

    private fun removeListeners() {
        val state = this.state ?: return
        state.course.removeOnPropertyChangedCallback(courseListener)
        state.targetIndicator.removeOnPropertyChangedCallback(targetIndicatorListener)
        state.targetMarker.removeOnPropertyChangedCallback(targetMarkerListener)
        state.isFollowingUser.removeOnPropertyChangedCallback(isFollowingListener)
        state.showTrack.removeOnPropertyChangedCallback(track.showTrackListener)
        state.isUsingExternalLocation.removeOnPropertyChangedCallback(externalLocationListener)
        state.location.removeOnPropertyChangedCallback(locationListener)
    }

    /**
     * Zoom controls are hidden, and zooming stops at MAX_ZOOM.
     */
    init {
        setClickable(true)
        getMapZoomControls().setShowMapZoomControls(false)
        this.getModel().mapViewPosition.zoomLevelMax = MAX_ZOOM
    }

    /**
     * The cache id is the file's base name, so "/maps/alps.map" uses the cache "alps" and each map
     * file keeps its own tiles; the screen ratio passed is 1.
     */
    private fun createTileLayer(file: File): TileRendererLayer {
        val cacheId = FilenameUtils.getBaseName(file.toString())
        val tileCache = AndroidUtil.createTileCache(this.context, cacheId,
                getModel().displayModel.tileSize, 1f, this.getModel().frameBufferModel.overdrawFactor)
        val mapDataStore = MapFile(file)
        val tileRendererLayer = TileRendererLayer(tileCache, mapDataStore,
                this.getModel().mapViewPosition, AndroidGraphicFactory.INSTANCE)
        tileRendererLayer.setXmlRenderTheme(theme)
        return tileRendererLayer
    }

    /**
     * The default index is the current layer count, which puts the layer on top; a null layer is
     * ignored.
     */
    fun addLayer(layer: Layer?, index: Int = layerManager.layers.size()) {
        layer?.let {
            layerManager.layers.add(index, layer)
        }
    }

    fun removeLayer(layer: Layer?) {
        layer?.let {
            layerManager.layers.remove(layer)
        }
    }

    fun removeMapLayer() {
        // The removed layer is destroyed too, closing its map file and tile cache.
        mapLayer?.let { this.removeLayer(it); it.onDestroy(); it.tileCache.destroy() }
        mapLayer = null
    }

    /**
     * The old layer is removed and destroyed first, the new one goes to index 0 beneath
     * everything, and the file is then recorded as the default map used by the next
     * associateState.
     */
    fun setMapLayer(file: File) {
        removeMapLayer()
        mapLayer = createTileLayer(file)
        addLayer(mapLayer, 0)
        NavigatorFileUtils.setDefaultMap(file)
    }

    /**
     * The overlay is only taken off the map, not destroyed.
     */
    fun removeOverlay() {
        overlay?.let { removeLayer(overlay) }
        overlay = null
    }

    fun clearOverlay() {
        this.removeOverlay()
    }

    /**
     * Any existing overlay is removed first, and a null file only clears it; if the RasterOverlay
     * constructor throws, the old overlay is already gone and overlay stays null.
     */
    @Throws(RasterOverlayException::class, WorldFileException::class)
    fun setOverlay(file: File?) {
        this.removeOverlay()
        file?.let {
            overlay = RasterOverlay(it.absolutePath)
            // Index 1 puts the raster just above the base map at index 0.
            this.addLayer(overlay, 1)
        }
    }

    /**
     * A null position leaves the centre unchanged.
     */
    fun setViewPosition(pos: LatLong?) {
        val posModel = this.getModel().mapViewPosition
        pos?.let {
            posModel.center = pos
        }
    }

    /**
     * Layers are redrawn before the view repaints so the repaint shows current layer content.
     */
    fun refresh() {
        this.layerManager.redrawLayers()
        this.repaint()
    }

    //////////////////////////////////////////////////////////////////////////

    // Follow the user only while not annotating or marking.
    private fun shouldFollowUser(): Boolean {
        val state = this.state ?: return false
        return state.isFollowingUser.get()
                && !state.isAnnotating.get() && !state.isMarking.get()
    }

    /**
     * Recentres only when following is allowed, moves the path's start so it tracks the user while
     * its end stays on the target, moves the marker and track, then refreshes once for all of
     * these changes.
     */
    fun onLocationUpdate(location: LatLong) {
        if (shouldFollowUser()) {
            this.setViewPosition(location)
        }
        val taken = pathToTarget
        if (taken != null) {
            // Guards against a path line with no points before replacing its first point.
            if (taken.latLongs.isNotEmpty()) {
                taken.latLongs[0] = location
            }
        }
        userMarker?.latLong = location
        track.update(location)
        this.refresh()
    }

    //////////////////////////////////////////////////////////////////////////
    // markers and paths on the map
    //////////////////////////////////////////////////////////////////////////

    private var userMarker: UserMarker? = null

    //////////////////////////////////////////////////////////////////////////

    private fun markerFromDrawable(id: Int, x: Int, y: Int): UserMarker {
        // An id that resolves to no drawable raises IllegalArgumentException instead of returning
        // a marker.
        val drawable = AppCompatResources.getDrawable(context, id)
                ?: throw IllegalArgumentException("Drawable " + id + " not found")
        val bitmap: Bitmap = AndroidGraphicFactory.convertToBitmap(drawable)
        // The marker is created with no position; the other overload sets latLong afterwards.
        return UserMarker(null, bitmap, x, y)
    }

    private fun markerFromDrawable(location: LatLong?, id: Int, x: Int, y: Int): UserMarker {
        val marker = markerFromDrawable(id, x, y)
        marker.latLong = location
        return marker
    }

    //////////////////////////////////////////////////////////////////////////

    fun eventLatLong(event: MotionEvent): LatLong {
        // Converts the touch's pixel coordinates to a map position through the current projection.
        return mapViewProjection.fromPixels(event.x.toDouble(), event.y.toDouble())
    }

    /**
     * Annotating takes priority over marking, and in either mode the event goes only to that
     * handler, so the map neither pans nor zooms; any other touch, such as a pan, turns following
     * off before MapView handles it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val state = this.state
        if (state != null) {
            if (state.isAnnotating.get()) {
                return state.annotations.handleEvent(event)
            }

            else if (state.isMarking.get()) {
                return state.markers.handleEvent(event)
            }
            else {
                state.isFollowingUser.set(false)
            }
        }

        // A finished touch is reported as a click as well.
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        return super.onTouchEvent(event)
    }

    /**
     * Always reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    fun zoomIn() {
        this.getModel().mapViewPosition.zoomIn()
    }

    fun zoomOut() {
        this.getModel().mapViewPosition.zoomOut()
    }

    /**
     * State is set first because shouldFollowUser and the callbacks read it; listeners are added
     * last so no callback runs before the map layer and marker exist.
     */
    internal fun associateState(state: NavigatorState) {
        this.state = state
        track.add()
        state.markers.setMapView(this)
        state.annotations.assignMapView(this)
        track.assignMapView(this)

        // The view starts at 0,0 with zoom 15 until a location update recentres it.
        setViewPosition(LatLong(0.0, 0.0))
        getModel().mapViewPosition.zoomLevel = 15.toByte()
        setMapLayer(NavigatorFileUtils.defaultMap)

        // The marker starts at the current location from state; x and y offsets of 0 centre the
        // bitmap on that point. A marker left from an earlier association is removed first.
        removeLayer(userMarker)
        userMarker = markerFromDrawable(state.location.get(), R.drawable.user_marker, 0, 0)
        addLayer(userMarker)

        addListeners()
    }

    /**
     * Listeners go first while state is still set; the map layer, overlay and user marker stay on
     * the map.
     */
    internal fun disassociateState() {
        removeListeners()
        track.assignMapView(null)
        state?.also {
            it.annotations.assignMapView(null)
            it.markers.setMapView(null)
        }
        state = null
    }

    companion object {

        private const val TAG = "Nx/NavigatorMapView"
        /**
         * Upper zoom bound applied to the map position in init.
         */
        val MAX_ZOOM: Byte = 25

        /**
         * The from point is stored at index 0, which is the one onLocationUpdate replaces.
         */
        private fun makeLine(from: LatLong, to: LatLong, paint: Paint, graphicFactory: GraphicFactory): Polyline {
            val line = Polyline(paint, graphicFactory)
            line.latLongs.add(from)
            line.latLongs.add(to)
            return line
        }

    }
}
