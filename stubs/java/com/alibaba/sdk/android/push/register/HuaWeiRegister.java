// Stand-in for Alibaba push's HuaWeiRegister: no Huawei push channel here, so there is nothing to register.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
