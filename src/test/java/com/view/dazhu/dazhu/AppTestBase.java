package com.view.dazhu.dazhu;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;

import com.tencent.smtt.sdk.TbsDownloader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** Starts the shop server replacement on 127.0.0.1 for each test and points Constant's addresses at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected ShopServer server;
    protected File data;

    @Before
    public void startServer() throws Exception {
        // EventBus's default bus is static: subscribers of earlier tests would otherwise still get events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // butterknife's click debouncing is static and re-enabled by a post that a finished test's looper drops
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // FileProvider keeps the roots it first saw, but each test has its own cache dirs
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        data = tmp.newFolder("data");
        server = ShopServer.start(0, data);
        Constant.URL_Start_API = server.url("/Api/APP/GetStartingData");
        Constant.URL_UPDATE = server.url("/api/upgraded/Get/DZDST");
        Constant.URL_Main = server.url("/home");
    }

    @After
    public void stopServer() {
        server.stop();
        // X5 saves its download check's settings on its own thread. A save still running when Robolectric drops
        // the test's queued disk writes would wait forever and hold the lock that the next test's X5 start needs.
        HandlerThread x5 = TbsDownloader.getsTbsHandlerThread();
        if (x5 != null) {
            Shadows.shadowOf(x5.getLooper()).idle();
        }
    }

    /** Writes a file of the server's data folder. */
    protected File write(String path, String text) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The next activity that the activity started, passing over permission requests. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Runs the main looper for ms of real and simulated time (timers, network answers and delays fire). */
    protected static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    protected static void runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            run(50);
        }
    }
}
