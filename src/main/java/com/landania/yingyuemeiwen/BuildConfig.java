package com.landania.yingyuemeiwen;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
