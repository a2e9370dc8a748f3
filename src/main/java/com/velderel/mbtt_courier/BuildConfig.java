package com.velderel.mbtt_courier;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
