/*
 * Drives the object that MainActivity exposes to page scripts under the name "Android". The tests
 * call its bridge methods directly, then check toasts, the push-service account binding, the
 * activities started and the javascript: string last evaluated in the web view. open() builds and
 * sets up a fresh MainActivity on a server page before each test and fetches the interface from
 * the shadow web view, so js is only usable after that setup. Results sent back to the page are
 * read through page(), which sees only the latest evaluated script.
 */
package com.view.dazhu.dazhu.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.push.CommonCallback;
import com.view.dazhu.dazhu.App;
import com.view.dazhu.dazhu.AppTestBase;
import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.view.MainActivity;
import com.view.dazhu.dazhu.view.SelectPhotoActivity;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class JsBridgeTest extends AppTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ShadowWebView sw;
    private AuthJavaScriptAccept js;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("url", server.url("/page"))).setup();
        main = controller.get();
        sw = shadowOf((android.webkit.WebView) main.getWebContent().getView());
        // The cast requires the interface registered as "Android" to be an AuthJavaScriptAccept.
        js = (AuthJavaScriptAccept) sw.getJavascriptInterface("Android");
    }

    private String page() {
        // String.valueOf turns a null (nothing evaluated yet) into the text "null", so the
        // startsWith and contains checks fail with a message instead of throwing.
        return String.valueOf(sw.getLastEvaluatedJavascript());
    }

    @Test
    public void bridgeLoginPushDeviceAndAvatarUpload() throws Exception {
        // Malformed JSON is rejected with the parameter-error toast.
        js.actionThridLogin("{bad");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        js.actionThridLogin("{\"platform_name\":\"WeChat\"}");
        run(100);
        // The login result is only checked after run(100), and it must be an onLoginResult call
        // carrying state "3".
        assertTrue(page(), page().startsWith("javascript:onLoginResult(") && page().contains("\"state\":\"3\""));

        js.onWebLoginSuccessResult("{\"account\":\"a1\"}");
        final String[] bound = new String[1];
        // The success callback of unbindAccount reads back which account onWebLoginSuccessResult
        // bound, and "a1" is expected. The one-element array lets the anonymous class write into a
        // local.
        App.getInstance().getCloudPushService().unbindAccount(new CommonCallback() {
            public void onSuccess(String s) { bound[0] = s; }
            public void onFailed(String c, String m) { }
        });
        assertEquals("a1", bound[0]);
        // An object without an account shows the empty-account toast.
        js.onWebLoginSuccessResult("{}");
        assertEquals("账号为空", ShadowToast.getTextOfLatestToast());

        js.getSystemDeviceID();
        run(100);
        // Only the shape of the callback is fixed: the device id may be any non-empty text without
        // quotes.
        assertTrue(page(), page().matches("javascript:onSystemDeviceIDResult\\(\\{\"device_id\":\"[^\"]+\"\\}\\)"));

        // Avatar upload happens in two halves. This call takes the upload url and uid and opens
        // SelectPhotoActivity, and the picked file path arrives later through EventBus.
        js.actionSelectUserAvanter("{\"url\":\"" + server.url("/upload") + "\",\"uid\":\"u7\"}");
        Intent next = nextStarted(main);
        assertEquals(SelectPhotoActivity.class.getName(), next.getComponent().getClassName());
        byte[] img = {1, 2, 0, (byte) 0xff, 13, 10};
        File f = tmp.newFile("dist.png");
        Files.write(f.toPath(), img);
        // The event carries the file URI with result code 0xff0b, and js must still be registered
        // on EventBus at this point for the upload to begin.
        EventBus.getDefault().post(new EventCenter<>(new String[]{Uri.fromFile(f).toString()}, 0xff0b));
        runUntil(() -> page().contains("onAvatarUploadResult"));
        assertTrue(page(), page().contains("\"fields\":{\"uid\":\"u7\"}") && page().contains("\"name\":\"dist.png\""));
        // The bytes must arrive unchanged under uploads/dist.png in the data directory, and the
        // page result must echo the uid field and the file name.
        assertArrayEquals(img, Files.readAllBytes(new File(data, "uploads/dist.png").toPath()));
        controller.destroy();
        // Destroying the activity must unregister js from EventBus, so no later event reaches the
        // bridge of a destroyed activity.
        assertFalse(EventBus.getDefault().isRegistered(js));
    }

    @Test
    public void shareFillsWechatParamsAndReportsToPage() throws Exception {
        // The image URL contains a space and non-ASCII characters. Only the file name is expected
        // to be percent-encoded, and the space in the path stays as it is.
        js.actionThridShare("{\"title\":\"T\",\"image\":\"http://h/a b/二次.jpg\",\"message\":\"M\",\"url\":\"http://h/p\",\"id\":\"9\"}");
        // The platform list is not shown synchronously: it appears only after run(300).
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        run(300);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(list.isShowing());
        shadowOf(list).clickOnItem(0);
        // The share parameters are read from the first log entry under the OnekeyShare tag, so
        // nothing else may log to that tag earlier in the test.
        String params = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        assertTrue(params, params.contains("title=T, url=http://h/p, text=M, imageUrl=http://h/a b/"
                + Uri.encode("二次.jpg") + ", shareType=4"));
        // Item 0 is the Wechat platform, and here the share fails. The user sees the share-failed
        // toast and the page gets share_state "3".
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(page(), page().startsWith("javascript:onThirdShareResult(")
                && page().contains("\"platform\":\"Wechat\"") && page().contains("\"share_state\":\"3\""));
    }
}
