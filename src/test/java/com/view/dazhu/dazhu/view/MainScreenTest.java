/*
 * Covers MainActivity's screen behaviour outside the page scripts: the start banner countdown,
 * loading a url passed in the intent, the network-loss toast, the back key at home and elsewhere,
 * and the test panel that loads a typed address. Each test builds its own activity with open(),
 * which adds the url extra only when one is given. loaded() reads the last URL the shadow web view
 * was asked to load.
 */
package com.view.dazhu.dazhu.view;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.view.dazhu.dazhu.AppTestBase;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.utils.SharePrefrenceUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    private static MainActivity open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (url != null) {
            i.putExtra("url", url);
        }
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    private static String loaded(MainActivity a) {
        return Shadows.shadowOf((android.webkit.WebView) a.getWebContent().getView()).getLastLoadedUrl();
    }

    private static boolean back(MainActivity a) {
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bannerCountsDownToHome() {
        // Setting isFirst to "false" takes the path that shows the banner and counts down before
        // loading the main page.
        SharePrefrenceUtil.put(RuntimeEnvironment.getApplication(), "isFirst", "false");
        MainActivity a = open(null);
        View banner = a.findViewById(R.id.banner_layout);
        // After five seconds the banner is still up and nothing has loaded. One more second hides
        // it, shows the web content and loads the main URL, so the countdown ends between five and
        // six seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNull(loaded(a));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rtl_webContent).getVisibility());
        assertEquals(Constant.URL_Main, loaded(a));
    }

    @Test
    public void urlExtraLoadsAtOnce() {
        String url = server.url("/page");
        MainActivity a = open(url);
        assertEquals(url, loaded(a));
        // With a url extra, the page loads during setup and the countdown text stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_count).getVisibility());
    }

    @Test
    public void lostNetworkToasts() {
        MainActivity a = open(Constant.URL_Main);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connectivity broadcast while a network is active shows no toast. Only after the active
        // network is cleared does the next broadcast show the network-unavailable toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAtHomeAsksTwiceAndOutsideGoesHome() {
        MainActivity home = open(Constant.URL_Main);
        // On the main URL, the first back is consumed and shows the press-again toast. The second
        // back returns false and finishes the activity.
        assertTrue(back(home));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        assertFalse(back(home));
        assertTrue(home.isFinishing());

        MainActivity out = open(server.url("/page"));
        // Away from the main URL, back loads the main URL and keeps the activity open.
        assertTrue(back(out));
        assertEquals(Constant.URL_Main, loaded(out));
        assertFalse(out.isFinishing());
    }

    @Test
    public void testPanelLoadsTypedAddress() {
        MainActivity a = open(Constant.URL_Main);
        TextView et = a.findViewById(R.id.et_text);
        String url = server.url("/typed");
        // The typed address is trimmed before loading, and a later ftp address leaves the last
        // loaded URL unchanged.
        et.setText(" " + url + " ");
        a.findViewById(R.id.btn_Go).performClick();
        assertEquals(url, loaded(a));
        // Running the main looper between clicks lets the next click through.
        ShadowLooper.idleMainLooper();
        et.setText("ftp://x/y");
        a.findViewById(R.id.btn_Go).performClick();
        assertEquals(url, loaded(a));
        ShadowLooper.idleMainLooper();
        // The hidden button closes the test panel.
        a.findViewById(R.id.hidden).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_test).getVisibility());
    }
}
