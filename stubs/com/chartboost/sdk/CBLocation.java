// Stand-in for Chartboost (not served here): ad locations.
package com.chartboost.sdk;

public final class CBLocation {
    public static final String LOCATION_LEVEL_START = "Level Start";
    public static final String LOCATION_LEVEL_COMPLETE = "Level Complete";
}
