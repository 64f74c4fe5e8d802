/*
 * Holds fixed build constants for this package: a release build type with DEBUG false and the prod
 * flavor.
 */
package com.ixvevel.colombia.android;

public final class BuildInfo {

	public static final String APPLICATION_ID = "com.ixvevel.colombia.android";

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "prod";

	public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
