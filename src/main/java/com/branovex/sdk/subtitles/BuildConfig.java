package com.branovex.sdk.subtitles;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.branovex.sdk.subtitles";
    public static final String BUILD_TYPE = "release";
}
