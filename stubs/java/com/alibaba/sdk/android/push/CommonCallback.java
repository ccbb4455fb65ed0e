// Stand-in for Alibaba push's CommonCallback: the answer to a push service request.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
