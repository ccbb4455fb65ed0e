package com.view.dazhu.dazhu;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.CommonCallback;
import com.view.dazhu.dazhu.view.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {
    @Test
    public void startsAppAndLaunchesSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, App.getInstance());
        final String[] got = new String[1];
        App.getInstance().getCloudPushService().bindAccount("u1", new CommonCallback() {
            public void onSuccess(String r) { got[0] = r; }
            public void onFailed(String c, String m) { got[0] = "failed " + c; }
        });
        assertEquals("u1", got[0]);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }
}
