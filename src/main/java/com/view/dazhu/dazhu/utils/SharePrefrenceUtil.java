/*
 * Reads and writes string values in one private SharedPreferences file shared by all callers.
 */
package com.view.dazhu.dazhu.utils;

import android.content.Context;

/**
 * 应用配置的读写（同一个 SharedPreferences 文件）
 */
public class SharePrefrenceUtil {

    private static final String FILE_NAME = "dazhu_config";

    public static String get(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, and a get right after it still sees the new
        // value from memory.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
