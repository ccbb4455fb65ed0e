/*
 * Checks that BaseActivity turns a permission result into one EventCenter per permission, posted
 * on the default EventBus in input order, with the permission name as the message and a code
 * chosen by grant state.
 */
package com.view.dazhu.dazhu;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;

import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.view.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityPermTest extends AppTestBase {

    /** Collects what EventBus delivers. */
    public static class Bus {
        /**
         * The default thread mode delivers on the posting thread, so events are already in this
         * list when the call below returns.
         */
        public final List<EventCenter> got = new ArrayList<>();

        @Subscribe
        public void on(EventCenter e) {
            got.add(e);
        }
    }

    @Test
    public void permissionResultsGoOutOnEventBus() {
        BaseActivity a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        Bus bus = new Bus();
        // Registered after setup, so events posted while the activity was starting are not
        // counted.
        EventBus.getDefault().register(bus);
        a.onRequestPermissionsResult(0x100, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA},
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(2, bus.got.size());
        assertEquals(WRITE_EXTERNAL_STORAGE, bus.got.get(0).getMsg());
        // In this test's expectations, granted maps to 8 and denied maps to 9.
        assertEquals(8, bus.got.get(0).getResultCode());
        assertEquals(CAMERA, bus.got.get(1).getMsg());
        assertEquals(9, bus.got.get(1).getResultCode());
    }
}
