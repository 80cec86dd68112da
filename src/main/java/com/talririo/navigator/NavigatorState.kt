package com.talririo.navigator

import android.hardware.GeomagneticField

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableDouble
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import org.mapsforge.core.model.LatLong

/**
 * Holds the model layer of the application, as a set of observable properties
 * and supporting logic.
 */
class NavigatorState : BaseObservable() {

    // Current position, course, and speed

    /** True while externally supplied coordinates are in use.  */
    val isUsingExternalLocation = ObservableBoolean()

    /** True if most recent external coordinates were invalid.  */
    val hasInvalidExternalLocation = ObservableBoolean()

    /** True if dead reckoning is paused.  */
    val deadReckoningPaused = ObservableBoolean()

    /** Current speed in knots  */
    val speed = ObservableDouble(1.0)

    /** Current course in degrees  */
    val course = ObservableFloat()

    /** Current stated accuracy of position in meters  */
    val accuracy = ObservableFloat()

    /** True if user has not touched/dragged to move map view  */
    val isFollowingUser = ObservableBoolean(true)

    /** True if user wants map rotating to match course up  */
    val isMapRotating = ObservableBoolean()

    /** True if user wants to show the track  */
    val showTrack = ObservableBoolean(true)

    /** True if user wants to add notes to track with timestamps  */
    val isAnnotating = ObservableBoolean()

    /** True while marking is active  */
    val isMarking = ObservableBoolean()

    /** Current position  */
    val location = ObservableField<LatLong>()

    /** Depth in meters  */
    val depth = ObservableDouble(Double.NaN)

    /** Temperature C  */
    val temperature = ObservableDouble(Double.NaN)

    // Target, if any

    /** If set, this provides the target for navigation  */
    val targetMarker = ObservableField<Markers.MapMarker>()

    /** If set, combines with current position for a target bearing indicator  */
    val targetIndicator = ObservableField<TargetIndicator?>()

    /** If a target indicator exists, records the course at the time it was created  */
    val targetCourse = ObservableFloat(Float.NaN)

    /** User-specified position when external receiver is enabled  */
    val manualLocation = ObservableField<LatLong>()

    /** True while awaiting input for an emergency SOS confirmation  */
    val sosConfirmPending = ObservableBoolean()

    /** True if an emergency SOS has been sent.  */
    val sosSent = ObservableBoolean()

    // internal components of state

    val timer = Timer()
    val drift = Drift()
    val annotations = Annotations()
    val markers = Markers()
    val alarms = UWISAlarms()

    // if location or target change, update dependencies (generated binding ids)

    private var updateTarget: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, i: Int) {
            // The binding ids of the properties derived from them, so bound views recompute them
            // whenever location or target changes.
            notifyPropertyChanged(BR.bearingToTarget)
            notifyPropertyChanged(BR.declination)
            notifyPropertyChanged(BR.distanceToTarget)
            notifyPropertyChanged(BR.magneticBearingToTarget)
        }
    }

    /**
     * Projects the stored position forward by the current speed and course over interval
     * milliseconds, then by drift if enabled; does nothing until a first position exists.
     */
    fun deadReckon(interval: Long) {
        val loc = location.get() ?: return
        var newLoc = loc.offset(speed.get(), interval, course.get().toDouble())
        if (drift.isEnabled) newLoc = newLoc.offset(drift.speed, interval, drift.direction)
        location.set(newLoc)
    }

    fun setTargetIndicator() {
        val course = course.get()
        val loc = location.get() ?: return
        // project the current course at 10 knots for one hour
        val projLoc = loc.offset(10.0, 3600000L, course.toDouble())
        targetIndicator.set(TargetIndicator(loc, projLoc))
        // Recorded alongside the indicator so the course at creation stays available after the
        // live course changes; NaN means no indicator.
        targetCourse.set(course)
    }

    fun removeTargetIndicator() {
        targetIndicator.set(null)
        targetCourse.set(Float.NaN)
    }

    @Bindable
    fun getDeclination(): Float {
        // With no position yet, declination falls back to 0, so magnetic bearings equal true
        // bearings.
        val location = location.get() ?: return 0f
        val field = GeomagneticField(
            location.latitude.toFloat(), location.longitude.toFloat(), 0f, System.currentTimeMillis()
        )
        return field.declination
    }

    @Bindable
    fun getBearingToTarget(): Double {
        val location = location.get()
        val target = targetMarker.get()
        return if (location == null || target == null) Double.NaN else location.bearingTo(target.location)
    }

    @Bindable
    fun getMagneticBearingToTarget(): Double {
        // Adding 360 before the modulo keeps the result in [0, 360), e.g. true 10 with declination
        // 15 gives 355; a NaN bearing stays NaN.
        return (getBearingToTarget() + 360 - getDeclination()) % 360
    }

    @Bindable
    fun getDistanceToTarget(): Double {
        val location = location.get()
        val target = targetMarker.get()
        return if (location == null || target == null) Double.NaN else location.sphericalDistance(target.location)
    }

    fun toggleExternalLocation() {
        if (location.get() != null) {
            // The old value decides cleanup: leaving external mode clears depth, temperature and
            // the invalid flag, which only that source supplies.
            val using = isUsingExternalLocation.get()
            isUsingExternalLocation.set(!using)
            if (using) {
                depth.set(Double.NaN)
                temperature.set(Double.NaN)
                hasInvalidExternalLocation.set(false)
            }
        }
    }

    /** Retrieve all user-generated data from disk.  */
    fun readUserData() {
        NavigatorFileUtils.readFromMapDirCsv(markers, "markers.csv")
        NavigatorFileUtils.readFromMapDirCsv(annotations, "annotations.csv")
        NavigatorFileUtils.readFromMapDirCsv(alarms, "alarms.csv")
    }

    /** Export all user-generated data to disk.  */
    fun writeUserData() {
        // Each collection goes to its own file, so the write order has no effect on the result.
        NavigatorFileUtils.writeToMapDirCsv(annotations, "annotations.csv")
        NavigatorFileUtils.writeToMapDirCsv(markers, "markers.csv")
        NavigatorFileUtils.writeToMapDirCsv(alarms, "alarms.csv")
    }

    data class TargetIndicator(val from: LatLong, val to: LatLong)

    init {
        location.addOnPropertyChangedCallback(updateTarget)
        targetMarker.addOnPropertyChangedCallback(updateTarget)
    }
}

/** Projects a new position from a starting one given speed, duration, and direction.  */
fun LatLong.offset(speed: Double, interval: Long, heading: Double): LatLong {
    // One knot is 1.852 km per hour, so 1852 / 3600 / 1000 km per second.
    val kps = speed * 0.0005144444444444444 // convert knots to km per second
    val seconds = interval.toDouble() / 1000
    val er = 6378.1 // earth's radius (km)
    // Angular distance in radians, e.g. 10 knots for one hour is 18.52 km / 6378.1 km, about
    // 0.0029 rad.
    val distance = kps * seconds / er
    val brg = Math.toRadians(heading)
    val lat = Math.toRadians(latitude)
    val lng = Math.toRadians(longitude)
    val newLat = asin(sin(lat) * cos(distance) + cos(lat) * sin(distance) * cos(brg))
    val newLng = lng + atan2(sin(brg) * sin(distance) * cos(lat), cos(distance) - sin(lat) * sin(newLat))
    // Crossing the antimeridian east of 180 gives -179.
    return LatLong(Math.toDegrees(newLat), wrapLongitude(Math.toDegrees(newLng)))
}

/** Wraps a longitude in degrees into [-180, 180), e.g. 190 becomes -170.  */
fun wrapLongitude(longitude: Double): Double = longitude - Math.floor((180 + longitude) / 360) * 360

/** Bearing from this position to another, in degrees true.  */
fun LatLong.bearingTo(other: LatLong): Double {
    val flat = Math.toRadians(latitude)
    val tlat = Math.toRadians(other.latitude)
    val dlon = Math.toRadians(other.longitude - longitude)
    // atan2 returns -180..180; adding 360 and taking the modulo maps this to [0, 360).
    return (Math.toDegrees(atan2(sin(dlon) * cos(tlat), cos(flat) * sin(tlat) - sin(flat) * cos(tlat) * cos(dlon))) + 360) % 360
}
