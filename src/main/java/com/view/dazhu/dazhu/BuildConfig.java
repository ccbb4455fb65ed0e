package com.view.dazhu.dazhu;

public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
