/*
 * Holds three fixed string constants: two fully qualified class names and one placement
 * identifier, all compile-time final values.
 */
package com.ixvevel.colombia.android.internal;

/**
 * SDK Constants.
 */
public final class AdNetworkConstants {

    public static final String nativeAdClassName = "com.google.android.gms.ads.formats.NativeAd";
    public static final String googleAdsAdapterClassName = "com.ixvevel.colombia.android.adapters.GoogleAdsAdapter";
    public static final String googleAdsPlacementId = "3793";
}
