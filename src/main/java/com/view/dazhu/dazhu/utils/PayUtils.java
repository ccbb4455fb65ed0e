/*
 * Keeps one PayUtils instance per process, created on the first getInstance call; the class lock
 * stops two concurrent first callers from each creating one.
 */
package com.view.dazhu.dazhu.utils;

/**
 * <b>支付工具类</b>
 */
public class PayUtils {

    private static PayUtils instacne;

    private static String TAG = PayUtils.class.getSimpleName();


    public static PayUtils getInstance() {
        synchronized (PayUtils.class) {
            if (null == instacne) {
                instacne = new PayUtils();
            }
            return instacne;
        }

    }

}
