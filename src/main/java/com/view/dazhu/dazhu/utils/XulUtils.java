/*
 * Static helpers for wall-clock milliseconds, monotonic microseconds, and integer parsing that
 * never throws.
 */
package com.view.dazhu.dazhu.utils;

public class XulUtils {

    /**
     * 毫秒时间戳
     */
    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 微秒时间戳（单调时钟，用于计时日志）
     */
    public static long timestamp_us() {
        return System.nanoTime() / 1000;
    }

    /**
     * 不是数字时返回 0
     */
    public static int tryParseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Null also lands here, since Integer.parseInt rejects it the same way, so a parsed
            // "0" looks the same as a failure.
            return 0;
        }
    }
}
