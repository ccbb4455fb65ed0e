/*
 * Boots the app under Robolectric and checks that the application is App and is its singleton,
 * that push setup logged success, and that the launcher opens SplashActivity.
 */
package com.view.dazhu.dazhu;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.view.dazhu.dazhu.view.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppTestBase {
    @Test
    public void startsAppAndLaunchesSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, App.getInstance());
        // the push registration App.onCreate asked for was answered
        assertTrue(ShadowLog.getLogsForTag("App").stream().anyMatch(l -> l.msg.startsWith("init cloudchannel success")));
        // If the manifest has no launcher activity, this returns null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }
}
