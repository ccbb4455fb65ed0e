/*
 * Shows a splash screen with a page-turning banner, then opens MainActivity. doProcess first shows
 * start pages read from local storage, or three built-in images, and then, when the network is up,
 * asks SplashBehavior for fresh pages. The success or failure callback from that request redraws
 * the banner. On any launch but the first, each banner draw starts a one-second countdown that
 * calls decideToGo; on the first launch, permissions are requested and the user must tap the
 * label. The timer, the tap handler and the navigation methods share the hasGO flag and the
 * "isFirst" preference.
 */
package com.view.dazhu.dazhu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.view.dazhu.dazhu.App;
import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.bean.StartBean;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.modle.BehaviorFactory;
import com.view.dazhu.dazhu.modle.SplashBehavior;
import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.utils.NetTools;
import com.view.dazhu.dazhu.utils.ScreenUtil;
import com.view.dazhu.dazhu.utils.SharePrefrenceUtil;
import com.view.dazhu.dazhu.utils.Utils;
import com.view.dazhu.dazhu.utils.XulUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity implements SplashBehavior.OnStartResponse {

    @BindView(R.id.cb_welcome)
    ConvenientBanner cbWelcome;
    @BindView(R.id.tv_count)
    TextView tvCount;

    private SplashBehavior behavior;
    private boolean hasGO = false;
    /**
     * Ticks left before leaving. Starting from 3 with one tick per second, navigation happens on
     * the second tick, about two seconds after the timer starts.
     */
    private int count = 3;
    /**
     * Only the newest timer is kept, so a restart or onDestroy can cancel it.
     */
    private Timer goMainTimer;

    public static final int AUTO_TURNING_TIME = 2000;

    @Override
    protected void beforeShow(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The listener is set before any request is made, so the start-page responses reach this
        // activity.
        behavior = (SplashBehavior) BehaviorFactory.create(SplashBehavior.class);
        behavior.setStartListener(this);
        // Unregistered in onDestroy; events arrive in onMessageComein.
        EventBus.getDefault().register(this);
        // Cleared before any banner or timer runs, so the first decideToGo call will navigate.
        hasGO = false;
    }

    @Override
    public void bindView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void findAllViews() {

    }

    @Override
    public void setAllListeners() {

    }

    @Override
    public void doProcess() {
        Logger.i(TAG, "isFirstIn()" + isFirstIn());
        if (isFirstIn()) {
            // On the first launch no countdown is started, so the screen stays until the label is
            // tapped.
            checkPermissions(perms);
            tvCount.setText("立即体验");
        } else {
            tvCount.setText("跳过");
        }
        boolean networkConnected = NetTools.isNetworkConnected(SplashActivity.this);
        Logger.i(TAG, "networkConnected >> " + networkConnected);
        // Reads the cached start pages; a null result means nothing was read, and the built-in
        // images are used.
        Object o = Utils.readObject(App.getInstance(), "splash", "home.txt");
        Logger.i(TAG, "o is null " + (o == null));
        if (o != null) {
            try {
                // The cast checks only that the object is a List; its elements are not checked at
                // this point because generic types are erased.
                List<StartBean> beans = (List<StartBean>) o;
                showBanner(beans);
                Logger.i(TAG, "readObject OK ");
            } catch (Exception e) {
                Logger.e(TAG, "readObject Exception ");
                showDefaultBanner();
            }
        } else {
            showDefaultBanner();
        }

        // Without a connection the cached or default banner stays; with one, the response replaces
        // it and starts the timer again.
        if (networkConnected) {
            behavior.requestStartPage();
        }
    }

    /**
     * When this is not the first launch, each call starts the countdown again in place of the one
     * before. This method may run twice: once from doProcess and again on a server response.
     */
    private void showBanner(List<StartBean> beans) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                cbWelcome.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerHolder();
                    }
                }, beans).setPageIndicator(new int[]{R.drawable.shape_coner_green, R.drawable.shape_coner_white})
                        .startTurning(AUTO_TURNING_TIME)
                        .setCanLoop(false);
                if (!isFirstIn()) {
                    timerToGoMain();
                }
            }
        });
    }

    /**
     * Cancels any earlier timer, then schedules a task after a 1000 ms delay with a 1000 ms
     * period. Each tick hops to the UI thread, so count and the label are only touched there.
     */
    private void timerToGoMain() {
        if (goMainTimer != null) {
            goMainTimer.cancel();
        }
        final Timer timer = new Timer();
        goMainTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasGO) {
                            // cancel here resolves to TimerTask.cancel, since Runnable has none,
                            // and stops this task once navigation has happened.
                            cancel();
                        } else {
                            if (count > 0) {
                                count--;
                                // The label text stays the same on every tick; the count itself is
                                // never shown.
                                tvCount.setText("跳过");
                            } else {
                                Logger.i(TAG, " count is " + count);
                            }
                            // With count 3, the first tick leaves 2 and the second leaves 1, which
                            // cancels the timer and navigates.
                            if (count <= 1) {
                                timer.cancel();
                                decideToGo();
                                // Reset so that a later timer gets the full count again.
                                count = 3;
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void showDefaultBanner() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> res = new ArrayList();
                res.add(R.drawable.start1);
                res.add(R.drawable.start2);
                res.add(R.drawable.start3);
                // The default pages are drawable resource ids, rendered by BannerDefaultHolder.
                cbWelcome.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerDefaultHolder();
                    }
                }, res).setPageIndicator(new int[]{R.drawable.shape_coner_green, R.drawable.shape_coner_white})
                        .startTurning(AUTO_TURNING_TIME)
                        .setCanLoop(false);
                if (!isFirstIn()) {
                    timerToGoMain();
                }

            }
        });
    }

    /**
     * Each holder owns one ImageView, created in createView and refilled in UpdateUI for the page
     * at the given position.
     */
    class BannerHolder implements Holder<StartBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // Sized to the full screen and stretched with FIT_XY, so the image covers the screen
            // whatever its aspect ratio.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, StartBean data) {
            // Glide loads the bean's network path and decodes it at screen size.
            Glide.with(context).load(data.getNetPath())
                    .override(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context))
                    .into(imageView);
        }
    }

    /**
     * Works like BannerHolder but takes drawable ids, and sets no layout params on the view.
     */
    class BannerDefaultHolder implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            Glide.with(context).load(data)
                    .override(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context))
                    .into(imageView);
        }
    }

    @OnClick({R.id.tv_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_count:
                decideToGo();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first call navigates; the timer and a tap may both call it, and
     * every later call just logs.
     */
    private void decideToGo() {
        // The flag is set right after navigation, which also stops any running timer task on its
        // next tick.
        if (!hasGO) {
            goMainActivity();
            hasGO = true;
        } else {
            Logger.i(TAG, "decideToGo already go main" + XulUtils.timestamp_us());
        }
    }

    /**
     * Mirrors goMainActivity, with LoginActivity as the target.
     */
    private void goLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        SharePrefrenceUtil.put(SplashActivity.this, "isFirst", "false");
        finish();
    }

    private void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Once this is stored, later launches count as non-first: the countdown runs and no
        // permission request is made.
        SharePrefrenceUtil.put(SplashActivity.this, "isFirst", "false");
        finish();
    }

    /**
     * Called after requestStartPage. On a non-first launch, the server pages replace the banner
     * and the countdown starts again.
     */
    @Override
    public void startResponseSuccess(List<StartBean> bean) {
        showBanner(bean);
    }

    /**
     * Falls back to the built-in images, which also starts the countdown again on a non-first
     * launch.
     */
    @Override
    public void startResponseFailed(Exception e) {
        showDefaultBanner();
    }

    public boolean isFirstIn() {
        // The preference is stored as a string; a missing key defaults to "true", so a fresh
        // install counts as a first launch and any other stored value does not.
        return "true".equals(SharePrefrenceUtil.get(this, "isFirst", "true"));
    }

    @Override
    protected void onDestroy() {
        // Written even when the splash is left without navigating, so any route that destroys this
        // activity also ends the first-launch flow.
        SharePrefrenceUtil.put(this, "isFirst", "false");
        // Stops pending ticks so that none touch views or navigate after the activity is gone.
        if (goMainTimer != null) {
            goMainTimer.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageComein(Object o) {
        // Because the parameter is Object, every event posted to the default bus reaches here and
        // is cast to EventCenter.
        EventCenter eventCenter = (EventCenter) o;
        if (eventCenter.getResultCode() == Constant.MESSAGE_X5_INIT) {
            // For the X5 init event the message is read as a Boolean and only logged.
            boolean isX5 = (Boolean) eventCenter.getMsg();
            Logger.i(TAG, "onMessageComein is x5" + isX5 + "time" + XulUtils.timestamp_us());
        }
    }
}
