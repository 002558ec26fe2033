// Stand-in for Chartboost (not served here): base consent type.
package com.chartboost.sdk.Privacy.model;

public abstract class DataUseConsent {
}
