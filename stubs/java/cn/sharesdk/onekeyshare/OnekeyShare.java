// Stand-in for ShareSDK's OnekeyShare: a plain platform list; no share service runs here, so a pick reports an error.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "SinaWeibo", "QQ"};

    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        // no SSO client here
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                        Platform.ShareParams params = new Platform.ShareParams();
                        customizeCallback.onShare(platform, params);
                        Log.i(TAG, "share to " + platform.getName() + ": " + params);
                        callback.onError(platform, Platform.ACTION_SHARE, new Throwable("no share service here"));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel(new Platform(""), Platform.ACTION_SHARE);
                    }
                })
                .show();
    }
}
