package com.talririo.navigator

import java.util.LinkedHashMap

/**
 * Contains all the markers for current view
 */
class UWISMarkerManager {
    private var mapView: NavigatorMapView? = null
    /**
     * Insertion order is kept, so alarm lookup finds the earliest-created matching diver.
     */
    private val markers = LinkedHashMap<Pair<UWISDivingData.UWISDivingDataType, Int>, UWISMarker>()

    fun setMapView(mapView: NavigatorMapView) {
        this.mapView = mapView
    }

    /**
     * Create or update the marker for the diving data
     */
    fun updateView(udd: UWISDivingData) {
        // Updates are silently dropped until a map view is set.
        val mapView = mapView ?: return
        // Separate markers for each different type and id
        val key = Pair(udd.dataType, udd.id)
        val marker = markers[key]
        if (marker != null) {
            marker.update(udd)
        } else {
            markers[key] = UWISMarker(udd, mapView)
        }
    }

    /**
     * Forward an alarm to the marker of the diver it concerns
     */
    fun addAlarm(alarm: UWISAlarm) {
        // Alarm id 1 is not forwarded to any marker.
        val selfAlarm = alarm.alarmId == 1
        if (selfAlarm) {
            // TODO alarms from navi itself
        } else {
            // TODO what if many from the same diver?
            val key = markers.keys.firstOrNull { (it.first == UWISDivingData.UWISDivingDataType.PAIR || it.first == UWISDivingData.UWISDivingDataType.DIVE_MASTER ||
                            it.first == UWISDivingData.UWISDivingDataType.OTHER_DIVER) && it.second == alarm.diverId }
            if (key != null) {
                markers[key]?.addAlarm(alarm)
            }
        }
    }
}

/**
 * Shared by all markers, caching icon width per data type.
 */
val markerWidths = mutableMapOf<UWISDivingData.UWISDivingDataType, Int>()
