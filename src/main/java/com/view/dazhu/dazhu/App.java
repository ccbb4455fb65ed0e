/*
 * Application subclass that, on process start, initialises the sharing SDK, the network layer, the
 * X5 web core and the cloud push channel, and exposes a static instance plus X5 and push status
 * flags. onCreate stores the instance before initX5 runs, because initX5 reads it through
 * getInstance. X5 readiness arrives asynchronously: the view-init callback records the result in
 * isX5Core and posts an EventCenter event tagged MESSAGE_X5_INIT on the default EventBus, so
 * callers should listen for that event rather than read isX5Core early.
 */
package com.view.dazhu.dazhu;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.modle.BaseBehavior;
import com.view.dazhu.dazhu.presenter.BaseProvider;
import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.utils.XulUtils;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    private static final String TAG = "App";

    /**
     * Set only in onCreate and null until then; getInstance logs that case but still returns null.
     */
    private static App application;
    /**
     * False until the X5 view-init callback reports; after that it holds whatever boolean that
     * callback passed.
     */
    private static boolean isX5Core;


    @Override
    public void onCreate() {
        MobSDK.init(this);
        Logger.i(TAG, "time : 1" + XulUtils.timestamp());
        super.onCreate();
        application = this;

        //网络初始化
        BaseProvider.init();
        BaseBehavior.init();
        //init x5
        initX5();
        // Registration finishes later through the callback, so onCreate goes on without waiting
        // for the push result.
        initCloudChannel(application);
        //extra handle.
        extraHandle();

    }


    private void extraHandle() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    //x5 内核初始化
    public static void initX5() {
        //x5内核初始化本地代码
        QbSdk.preInit(App.getInstance(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.i(TAG, "X5内核 预加载初始化完成");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.i(TAG, "X5内核 View预加载完成 " + b);
            }
        });

        QbSdk.initX5Environment(App.getInstance(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.i(TAG, "X5内核初始化完成");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.i(TAG, "X5内核初始化完成" + b);
                isX5Core = b;
                // Subscribers receive the boolean view-init result wrapped with MESSAGE_X5_INIT as
                // its type.
                EventBus.getDefault().post(new EventCenter<>(b, Constant.MESSAGE_X5_INIT));
            }
        });
        //允许非wifi状态下载内核
        QbSdk.setDownloadWithoutWifi(true);
    }

    public static App getInstance() {
        if (application == null) {
            Logger.e(TAG, "getInstance and app is null");
        }
        return application;
    }


    public static boolean isX5Core() {
        return isX5Core;
    }

    /**
     * Stays false until a register callback runs, then holds only the latest outcome.
     */
    private static boolean isPushInitSuccess = false;

    private void initCloudChannel(Context context) {
        // 初始化推送服务
        PushServiceFactory.init(context);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.d(TAG, "init cloudchannel success" + response);
                isPushInitSuccess = true;
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                isPushInitSuccess = false;
            }
        });
        // 注册华为推送
        HuaWeiRegister.register(context);
    }

    /**
     * Returns the factory's service, which is ready only after initCloudChannel has called
     * PushServiceFactory.init.
     */
    public CloudPushService getCloudPushService() {
        return PushServiceFactory.getCloudPushService();
    }
}
