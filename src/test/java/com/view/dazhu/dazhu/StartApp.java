package com.view.dazhu.dazhu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.view.dazhu.dazhu.bean.StartBean;
import com.view.dazhu.dazhu.utils.Utils;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/**
 * The app's start, as Android's launcher would do it, hosted by Robolectric (not a test: it asserts nothing).
 * Starts the shop server replacement on 127.0.0.1, points Constant's addresses at it, launches the launcher
 * activity, follows each activity the app starts and prints what each screen shows.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0, new File(System.getProperty("shop.data", "stubs/server/data")));
        Constant.URL_Start_API = server.url("/Api/APP/GetStartingData");
        Constant.URL_UPDATE = server.url("/api/upgraded/Get/DZDST");
        Constant.URL_Main = server.url("/");
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            for (int screen = 0; screen < 5 && activity != null; screen++) {
                run(6000);
                print(activity);
                Intent next = nextScreen(activity);
                if (next == null) {
                    // a first launch waits for a tap on the skip / start text
                    View tvCount = activity.findViewById(R.id.tv_count);
                    if (tvCount != null && tvCount.isShown()) {
                        System.out.println("  tap tv_count");
                        tvCount.performClick();
                        run(1000);
                        next = nextScreen(activity);
                        if (next == null) {
                            print(activity);
                        }
                    }
                }
                if (next == null) {
                    break;
                }
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /** The next activity of this app that the activity started (a permission request is not one). */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Runs the main looper for ms of real and simulated time, so timers, network answers and delays all fire. */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
        com.tencent.smtt.sdk.WebView web = activity.findViewById(R.id.web_content);
        if (web != null && web.isShown()) {
            System.out.println("  web view loaded: "
                    + Shadows.shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        }
    }

    @SuppressWarnings("unchecked")
    private static void print(View view, Activity activity) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ConvenientBanner) {
            ViewGroup pages = (ViewGroup) ((ViewGroup) view).getChildAt(0);
            System.out.println("  banner: " + pages.getChildCount() + " pages");
            Object cached = Utils.readObject(activity, "splash", "home.txt");
            if (cached != null) {
                for (StartBean bean : (List<StartBean>) cached) {
                    System.out.println("    page (sort " + bean.getSort() + "): " + bean.getNetPath());
                }
            }
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof com.tencent.smtt.sdk.WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
