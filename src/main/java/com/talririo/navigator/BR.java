package com.talririo.navigator;

/**
 * BR is a support file for data binding, used to create a lookup table.
 */
public class BR {
    /**
     * Field ids start at 1; 0 stands for every bindable field, and InnerBrLookup maps the same
     * numbers to names.
     */
    public static final int _all = 0;
    public static final int bearingToTarget = 1;
    public static final int declination = 2;
    public static final int distanceToTarget = 3;
    public static final int magneticBearingToTarget = 4;
    public static final int state = 5;
}
