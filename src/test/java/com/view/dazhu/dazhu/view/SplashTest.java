/*
 * Tests SplashActivity and the SplashBehavior request behind it. Lines of the server's
 * adverts.txt, each with a sort number, an image file name and a third field, become StartBean
 * pages cached under splash/home.txt in ascending sort order. On first launch the user must tap to
 * leave, while a later launch counts down and opens MainActivity by itself. next() returns the
 * class name of the next started activity, or null when none was started.
 */
package com.view.dazhu.dazhu.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.view.dazhu.dazhu.AppTestBase;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.bean.StartBean;
import com.view.dazhu.dazhu.modle.BehaviorFactory;
import com.view.dazhu.dazhu.modle.SplashBehavior;
import com.view.dazhu.dazhu.utils.SharePrefrenceUtil;
import com.view.dazhu.dazhu.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTestBase {

    private static String next(Activity a) {
        Intent i = nextStarted(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstLaunchShowsServerPagesAndWaitsForTap() throws Exception {
        // The lines are written with 5 before 1, so the later order checks show that the cache is
        // sorted by sort value.
        write("adverts.txt", "5|b.png|l5\n1|a.png|l1\n");
        final SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView tv = a.findViewById(R.id.tv_count);
        assertEquals("立即体验", tv.getText().toString());
        // First launch requests a permission during setup.
        assertNotNull(Shadows.shadowOf(a).getLastRequestedPermission());
        runUntil(() -> Utils.readObject(a, "splash", "home.txt") != null);
        run(2500);
        List<StartBean> cached = (List<StartBean>) Utils.readObject(a, "splash", "home.txt");
        assertEquals(1, cached.get(0).getSort());
        assertEquals(5, cached.get(1).getSort());
        // The image name is resolved against the server's files path.
        assertEquals(server.url("/files/a.png"), cached.get(0).getNetPath());
        ViewGroup pages = (ViewGroup) ((ViewGroup) a.findViewById(R.id.cb_welcome)).getChildAt(0);
        assertEquals(2, pages.getChildCount());
        // Both pages are shown, and nothing starts until the count text is tapped.
        assertNull(next(a));
        tv.performClick();
        assertEquals(MainActivity.class.getName(), next(a));
    }

    @Test
    public void laterLaunchSkipsToMainByItself() throws Exception {
        SharePrefrenceUtil.put(RuntimeEnvironment.getApplication(), "isFirst", "false");
        final SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A later launch shows the skip text. Nothing has started at 600 ms, but MainActivity
        // opens afterwards and the splash finishes.
        assertEquals("跳过", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        run(600);
        assertNull(next(a));
        final String[] got = new String[1];
        runUntil(() -> (got[0] = next(a)) != null);
        assertEquals(MainActivity.class.getName(), got[0]);
        assertTrue(a.isFinishing());

        // the server's answer comes before the destroy, so only the countdown it starts can open MainActivity
        write("adverts.txt", "1|a.png|l1\n");
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        final ViewGroup banner = c.get().findViewById(R.id.cb_welcome);
        runUntil(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() == 1);
        // Destroying the activity right after the banner fills must cancel that countdown, so
        // nothing starts even after run(3000).
        SplashActivity b = c.pause().stop().destroy().get();
        run(3000);
        assertNull(next(b));
    }

    @Test
    public void badResponsesGoToListener() throws Exception {
        write("files/empty.txt", "");
        write("files/bad.txt", "<html>");
        final List<Object> got = new ArrayList<>();
        SplashBehavior b = (SplashBehavior) BehaviorFactory.create(SplashBehavior.class);
        b.setStartListener(new SplashBehavior.OnStartResponse() {
            public void startResponseSuccess(List<StartBean> l) { got.add(l); }
            public void startResponseFailed(Exception e) { got.add(e.getMessage()); }
        });
        // Each URL is put into Constant.URL_Start_API in turn, and the loop waits for one more
        // listener call each time. The last entry is the value read before the loop, so the field
        // ends unchanged, and that request yields an empty list.
        String[] urls = {server.url("/files/empty.txt"), server.url("/files/bad.txt"), Constant.URL_Start_API};
        for (String u : urls) {
            final int n = got.size() + 1;
            Constant.URL_Start_API = u;
            b.requestStartPage();
            runUntil(() -> got.size() == n);
        }
        // An empty body and an HTML body reach startResponseFailed with these two messages.
        assertEquals(Arrays.asList("response is null", "response is not a json", new ArrayList<>()), got);
    }
}
