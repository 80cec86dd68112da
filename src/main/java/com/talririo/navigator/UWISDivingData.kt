/*
 * Reads diving data from an Intent's extras each time a property is read, with nothing cached.
 * Missing doubles come back as NaN and missing ints as -1. The integer type code is mapped to an
 * enum, and unknown codes become OTHER.
 */
package com.talririo.navigator

import android.content.Intent

/**
 * Wrapper for diving data
 */
class UWISDivingData(private val i: Intent) {
    enum class UWISDivingDataType {
        SELF_GROUND,    // 0
        SELF,           // 1
        PAIR,           // 2
        DIVE_MASTER,    // 3
        OTHER_DIVER,    // 4
        STATIC_MARKER,  // 5
        DYNAMIC_MARKER, // 6
        START,          // 7
        BUOY,           // 8
        OTHER           // 9
    }

    /**
     * Only codes 0 to 8 are named. A missing type (-1) or a code such as 9 or 12 maps to OTHER.
     */
    val dataType: UWISDivingDataType
        get() = when (type) {
            0 -> UWISDivingDataType.SELF_GROUND
            1 -> UWISDivingDataType.SELF
            2 -> UWISDivingDataType.PAIR
            3 -> UWISDivingDataType.DIVE_MASTER
            4 -> UWISDivingDataType.OTHER_DIVER
            5 -> UWISDivingDataType.STATIC_MARKER
            6 -> UWISDivingDataType.DYNAMIC_MARKER
            7 -> UWISDivingDataType.START
            8 -> UWISDivingDataType.BUOY
            else -> UWISDivingDataType.OTHER
        }

    /**
     * SELF_GROUND and SELF both count as the diver's own data.
     */
    val isSelf: Boolean
        get() = dataType == UWISDivingDataType.SELF_GROUND || dataType == UWISDivingDataType.SELF

    /**
     * NaN is the default for an absent extra, so a missing latitude or longitude makes this false.
     * Depth does not affect it.
     */
    val hasValidLocation: Boolean
        get() = !latitude.isNaN() && !longitude.isNaN()

    val latitude: Double
        get() = i.getDoubleExtra("latitude", Double.NaN)

    val longitude: Double
        get() = i.getDoubleExtra("longitude", Double.NaN)

    val depth: Double
        get() = i.getDoubleExtra("depth", Double.NaN)

    val temperature: Double
        get() = i.getDoubleExtra("temperature", Double.NaN)

    val name: String?
        get() = i.getStringExtra("name")

    val type: Int
        get() = i.getIntExtra("type", -1)

    val id: Int
        get() = i.getIntExtra("id", -1)

    /**
     * Returns -1 when the extra is absent.
     */
    val visibility: Int
        get() = i.getIntExtra("visibility", -1)
}
