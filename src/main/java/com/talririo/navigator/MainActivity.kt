/*
 * Main screen that owns the NavigatorState, binds it into the layout and feeds it from GPS, the
 * rotation vector sensor, a one-second tick, and the drawer and field clicks. onResume starts
 * location updates, the sensor listener and the tick, and onPause stops all three and writes the
 * user data, so they run only while the activity is in the foreground. Each lifecycle step is also
 * passed to a variant helper, which handles selector dialogs, other field clicks and the alarm
 * list.
 */
package com.talririo.navigator

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import com.talririo.navigator.databinding.ActivityMainBinding
import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.graphics.AndroidGraphicFactory

/** The start: shows the map and fields, and joins the sensors, the drawer and the dialogs to the state.  */
class MainActivity : AppCompatActivity(), MarkerDialogFragment.MarkerListener, SensorEventListener {

    val state = NavigatorState()
    private lateinit var binding: ActivityMainBinding
    private lateinit var mapView: NavigatorMapView
    private val variant = VariantActivity(this)
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main looper every second: when the external location source is in use and dead
     * reckoning is not paused it advances the position by 1000 ms, then notifies timer observers
     * so the shown time refreshes, and reposts itself.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (state.isUsingExternalLocation.get() && !state.deadReckoningPaused.get()) state.deadReckon(1000)
            state.timer.notifyChange()
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * GPS fixes are ignored while the external location source is selected; otherwise a fix
     * replaces the position, clears any manual location and records the reported accuracy.
     */
    private val locationListener = LocationListener { location ->
        if (!state.isUsingExternalLocation.get()) {
            state.location.set(LatLong(location.latitude, location.longitude))
            state.manualLocation.set(null)
            state.accuracy.set(location.accuracy)
        }
    }

    /**
     * After the files are copied from the chosen folder, markers and annotations are emptied
     * before their CSV files are read back, so the reloaded rows replace the old ones; the dialog
     * shows the count the import returned.
     */
    private val importTree = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            val count = NavigatorFileUtils.importAllFromTree(this, uri)
            state.markers.removeAll()
            state.annotations.clear()
            NavigatorFileUtils.readFromMapDirCsv(state.markers, "markers.csv")
            NavigatorFileUtils.readFromMapDirCsv(state.annotations, "annotations.csv")
            AlertDialog.Builder(this).setTitle(R.string.action_import_markers).setMessage(count.toString()).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mapsforge graphic factory must exist before the map view in the layout is created,
        // so it is set up before setContentView.
        AndroidGraphicFactory.createInstance(application)
        NavigatorFileUtils.ensureMapDir(this)
        state.readUserData()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.state = state
        mapView = findViewById(R.id.map_view)
        mapView.associateState(state)
        // Each drawer state change re-checks the legacy map folder, so the delete item is visible
        // only while that folder exists.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                findViewById<View>(R.id.action_delete_legacy_folder).visibility =
                    if (NavigatorFileUtils.legacyMapDirExists()) View.VISIBLE else View.GONE
            }
        })
        variant.onCreate(savedInstanceState)
        variant.onMapViewReady(mapView)
        // Request code 1 is not inspected: onRequestPermissionsResult simply retries
        // startLocationUpdates, which checks the permission again.
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        }
    }

    override fun onStart() {
        super.onStart()
        variant.onStart()
    }

    override fun onRestart() {
        super.onRestart()
        variant.onRestart()
    }

    override fun onResume() {
        super.onResume()
        variant.onResume()
        startLocationUpdates()
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
        handler.postDelayed(tick, 1000)
    }

    override fun onPause() {
        // The tick is removed first, so no dead reckoning step runs after the user data is written
        // below.
        handler.removeCallbacks(tick)
        (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
        state.writeUserData()
        variant.onPause()
        super.onPause()
    }

    override fun onStop() {
        variant.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        variant.onDestroy()
        mapView.disassociateState()
        mapView.destroyAll()
        super.onDestroy()
    }

    private fun hasLocationPermission() =
        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @Suppress("MissingPermission")
    private fun startLocationUpdates() {
        // Without the fine location permission nothing is requested; GPS updates are asked for at
        // most every 1000 ms with no minimum distance.
        if (hasLocationPermission()) {
            (getSystemService(LOCATION_SERVICE) as LocationManager)
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        startLocationUpdates()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The rotation vector becomes a 3x3 matrix and then azimuth, pitch and roll; the azimuth
        // in radians is turned into degrees, state.getDeclination() is added, and the result is
        // folded into 0..360. For example -30 plus 5 gives -25, and (-25 % 360 + 360) % 360 = 335.
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, orientation)
        val course = Math.toDegrees(orientation[0].toDouble()).toFloat() + state.getDeclination()
        state.course.set((course % 360 + 360) % 360)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    /**
     * A null name falls back to the next name the marker list suggests.
     */
    override fun onAddMarker(location: LatLong, name: String?) {
        state.markers.add(location, name ?: state.markers.suggestName())
    }

    override fun onEditMarker(index: Int, location: LatLong, name: String?) {
        // A null name keeps the marker's current name while its position is replaced.
        state.markers.update(index, location, name ?: state.markers[index].name)
    }

    ///////////////////////////////////////////////////////////////////////////
    // clicks, named in the layouts
    ///////////////////////////////////////////////////////////////////////////

    fun zoomIn(view: View) = mapView.zoomIn()

    fun zoomOut(view: View) = mapView.zoomOut()

    fun onFollowClicked(view: View) = state.isFollowingUser.set(true)

    fun onLocationSourceClicked(view: View) = state.toggleExternalLocation()

    fun onSpeedClicked(view: View) =
        DeadReckoningSpeedDialogFragment().show(supportFragmentManager, "SpeedDialogFragment")

    /**
     * Flips the pause flag and swaps the icon to match, play while paused and pause while running;
     * the tick skips dead reckoning while paused.
     */
    fun onPauseClicked(view: View) {
        val paused = !state.deadReckoningPaused.get()
        state.deadReckoningPaused.set(paused)
        (view as ImageView).setImageResource(if (paused) R.drawable.ic_action_play else R.drawable.ic_action_pause)
    }

    fun openDrawer(view: View) = binding.drawerLayout.openDrawer(GravityCompat.START)

    fun onFieldClicked(view: View) {
        when (view.id) {
            // Tapping the course field sets a target indicator when none exists and removes it
            // otherwise; tapping the timer field toggles whether it runs.
            R.id.course -> if (state.targetIndicator.get() == null) state.setTargetIndicator() else state.removeTargetIndicator()
            R.id.timer_field -> state.timer.setRunning(!state.timer.isRunning())
            else -> variant.onFieldClicked(view)
        }
    }

    fun onDrawerItemClicked(view: View) {
        binding.drawerLayout.closeDrawers()
        when (view.id) {
            R.id.action_select_map -> {
                val maps = NavigatorFileUtils.getFilesWithExtension(".map")
                variant.showSelectorDialog(getString(R.string.select_map), maps.map { it.name }) { mapView.setMapLayer(maps[it]) }
            }
            R.id.action_select_overlay -> {
                val files = NavigatorFileUtils.overlayFiles
                // The list has one extra entry after the overlay files, so an index equal to
                // files.size means none and clears the overlay; loading errors are shown in a
                // dialog instead of propagating.
                variant.showSelectorDialog(getString(R.string.action_select_overlay), files.map { it.name } + getString(R.string.placeholder_none)) {
                    try {
                        if (it < files.size) mapView.setOverlay(files[it]) else mapView.clearOverlay()
                    } catch (e: Exception) {
                        AlertDialog.Builder(this).setTitle(R.string.error_loading).setMessage(e.message).show()
                    }
                }
            }
            R.id.action_edit_markers -> startSupportActionMode(MarkerMode(state, supportFragmentManager))
            R.id.action_go_to_marker ->
                variant.showSelectorDialog(getString(R.string.action_go_to_marker), state.markers.names().toList()) { state.targetMarker.set(state.markers[it]) }
            R.id.action_set_location -> LocationDialogFragment().show(supportFragmentManager, "LocationDialogFragment")
            R.id.drift_field -> DriftDialogFragment().show(supportFragmentManager, "DriftDialogFragment")
            R.id.action_reset_timer -> state.timer.reset()
            R.id.action_toggle_show_track -> state.showTrack.set(!state.showTrack.get())
            R.id.action_clear_track -> mapView.track.clear()
            R.id.action_toggle_map_rotation -> state.isMapRotating.set(!state.isMapRotating.get())
            R.id.action_annotate_map -> startSupportActionMode(AnnotationMode(state))
            R.id.action_import_file -> importTree.launch(null)
            R.id.action_delete_legacy_folder -> NavigatorFileUtils.deleteLegacyFolder()
            R.id.action_get_alarmlist -> variant.onAlarmListClicked()
        }
    }
}
