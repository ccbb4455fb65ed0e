/*
 * Checks phone number formats with regexes and extracts a query parameter from a url string.
 */
package com.view.dazhu.dazhu.utils;

/**
 * 号码格式与 url 参数
 */
public class PatternUtils {

    /**
     * 大陆手机号：11 位，1[3-9] 开头
     */
    public static boolean checkCellphone(String phone) {
        // matches needs the whole string to fit. For example, 13812345678 passes, while
        // +8613812345678 and 12812345678 fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 固话：可选区号（0 加 2-3 位，可带 '-'），再 7-8 位号码
     */
    public static boolean checkTelephone(String phone) {
        // For example, 010-12345678 and 01012345678 pass, while 12345 fails.
        return phone != null && phone.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    /**
     * 取 url 中某个查询参数的值，没有时返回 null
     */
    public static String getValueByName(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        String query = url.substring(start + 1);
        // The fragment is cut off so it does not stick to the last value.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (name.equals(kv[0])) {
                // The first match wins. A bare key, as in ?a&b=1, gives "" for a. Values are
                // returned still percent-encoded.
                return kv.length > 1 ? kv[1] : "";
            }
        }
        return null;
    }
}
