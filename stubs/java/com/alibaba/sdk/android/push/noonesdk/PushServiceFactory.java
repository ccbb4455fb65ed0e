// Stand-in for Alibaba push's PushServiceFactory: hands out the one local push service; no push service runs here.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new LocalPushService();

    public static void init(Context context) {
        // nothing to connect to here
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
