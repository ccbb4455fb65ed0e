/*
 * Turns connectivity broadcasts into an EventBus event carrying the current network type and
 * whether any network is connected.
 */
package com.view.dazhu.dazhu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.view.dazhu.dazhu.Constant;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播：通过 EventBus 发出 {NetState, 是否可用}
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetTools.NetState netState = NetTools.getNetState(context);
            boolean available = netState != NetTools.NetState.NONE;
            // The payload is an Object array {NetState, Boolean}, read by index. For example, on
            // Wi-Fi it is {WIFI, true}.
            EventBus.getDefault().post(new EventCenter<>(new Object[]{netState, available}, Constant.MESSAGE_NETWORK));
        }
    }
}
