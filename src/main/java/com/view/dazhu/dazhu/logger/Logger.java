/*
 * Wraps android.util.Log at info, debug, error and warn levels. Each call checks
 * Config.FUNCTION_OPEN_LOGGER first, so with it off nothing prints, though the caller has still
 * built the message string.
 */
package com.view.dazhu.dazhu.logger;

import android.util.Log;

import com.view.dazhu.dazhu.Config;

/**
 * 日志输出，Config.FUNCTION_OPEN_LOGGER 关闭时不打印
 */
public class Logger {

    public static void i(String tag, String msg) {
        if (Config.FUNCTION_OPEN_LOGGER) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Config.FUNCTION_OPEN_LOGGER) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Config.FUNCTION_OPEN_LOGGER) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Config.FUNCTION_OPEN_LOGGER) {
            Log.w(tag, msg);
        }
    }
}
