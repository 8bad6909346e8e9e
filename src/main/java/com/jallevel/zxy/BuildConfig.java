package com.jallevel.zxy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
