/*
 * Reads the active network from ConnectivityManager and reports whether it is connected and
 * whether it is Wi-Fi or mobile.
 */
package com.view.dazhu.dazhu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.view.dazhu.dazhu.App;

/**
 * 网络状态
 */
public class NetTools {

    public enum NetState {NONE, WIFI, MOBILE}

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Uses the application instance from App, so it works without an activity at hand.
     */
    public static boolean isConnected() {
        return isNetworkConnected(App.getInstance());
    }

    public static NetState getNetState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
