// Stand-in for Alibaba push's service: keeps the bound account in this process; no push messages arrive here.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

class LocalPushService implements CloudPushService {
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private String account;

    @Override
    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(deviceId);
    }

    @Override
    public synchronized void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    @Override
    public synchronized void unbindAccount(CommonCallback callback) {
        String removed = account;
        account = null;
        if (removed == null) {
            callback.onFailed("no_account", "no account is bound");
        } else {
            callback.onSuccess(removed);
        }
    }
}
