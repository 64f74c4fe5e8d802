package com.ixvevel.colombia.android.internal;

/**
 * Constants that identify the SDK version, used for logging.
 */
public final class SdkVersionInfo {

    /**
     * Platform prefix followed by the version number; logTag and sdkVersionTag repeat the same
     * value.
     */
    public static final String sdkVersionName = "aos:3.2.0";

    public static final String platformPrefix = "aos:";

    // Date string associated with version.
    public static final String releaseDate = "2016-10-05";

    public static final String sdkVersionTag = "aos:3.2.0";

    public static final String logTagPrefix = "[Colombia]";

    /**
     * Built at class load as "[Colombia]-aos:3.2.0", and used as the tag for all PreferenceStore
     * logging.
     */
    public static final String logTag = logTagPrefix + "-" + sdkVersionName;

    /**
     * Level values used for logging; debug and verbose share 0.
     */
    private static final int errorLevel = 3;
    private static final int warnLevel = 2;
    private static final int debugLevel = 0;
    private static final int verboseLevel = 0;

}
