/*
 * Tests the smaller activities, each built and set up fresh by open(). They cover the phone and
 * code checks on LoginActivity, the result ChooseActivity hands back, picking or shooting and then
 * cropping a photo in SelectPhotoActivity, loading a url in ActionHandleActivity and
 * PlayerActivity's layout. click() runs the main looper after each tap, so repeated taps on one
 * screen are not swallowed. Results between activities are driven by hand: nextStarted takes the
 * next intent an activity started, and receiveResult feeds that activity the answer.
 */
package com.view.dazhu.dazhu.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.view.dazhu.dazhu.AppTestBase;
import com.view.dazhu.dazhu.BaseActivityPermTest;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.utils.EventCenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class SideScreensTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** ButterKnife's click debounce re-enables clicks through a posted runnable: run it. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginChecksPhoneAndCodeAndWechatReportsError() throws Exception {
        LoginActivity a = open(LoginActivity.class, null);
        ((EditText) a.findViewById(R.id.et_phone)).setText("138123");
        // A six-digit number fails the phone check for both the code button and login, with the
        // same toast. The toast is reset in between so the second assertion sees a fresh one.
        click(a, R.id.btn_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(a, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("13812345678");
        // With a valid phone but no code, login asks for the code.
        click(a, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // After run(100), the WeChat button ends with the auth_error string shown as a toast.
        click(a, R.id.ib_wechat);
        run(100);
        assertEquals(a.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_code)).setText("1234");
        // With no active network, login stops at the network check with the not-connected toast,
        // and the latest dialog must not be left showing.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(a, R.id.btn_login);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chooseWechatReturnsMethodAndData() {
        HashMap<String, String> order = new HashMap<>();
        order.put("modAmount", "5");
        ChooseActivity a = open(ChooseActivity.class, new Intent().putExtra("data", order));
        // Choosing WeChat pay finishes with result code 243, the method name "wechat" and an equal
        // order map in the data extra.
        click(a, R.id.ll_wechat_pay);
        ShadowActivity s = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(243, s.getResultCode());
        assertEquals("wechat", s.getResultIntent().getStringExtra("@method_name"));
        assertEquals(order, s.getResultIntent().getSerializableExtra("data"));
    }

    @Test
    public void selectPhotoPicksCropsAndPostsResult() {
        // External storage is mounted for the photo flow. The first tap only requests write
        // permission, and the second tap, after the grant, starts a pick intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SelectPhotoActivity a = open(SelectPhotoActivity.class, null);
        ShadowActivity s = shadowOf(a);
        click(a, R.id.select_picture);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                s.getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.select_picture);
        Intent pick = nextStarted(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked content URI leads to a crop intent with outputX 150 and an output file whose
        // path ends in dist.png.
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = nextStarted(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(150, crop.getIntExtra("outputX", 0));
        String dst = crop.getParcelableExtra("output").toString();
        assertTrue(dst, dst.endsWith("/dist.png"));
        // A subscriber registered before the crop result receives code 65291 (0xff0b) with the
        // crop output path as a one-element array, and then the activity finishes.
        BaseActivityPermTest.Bus bus = new BaseActivityPermTest.Bus();
        EventBus.getDefault().register(bus);
        s.receiveResult(crop, Activity.RESULT_OK, new Intent());
        EventCenter e = bus.got.get(0);
        assertEquals(65291, e.getResultCode());
        assertArrayEquals(new String[]{dst}, (String[]) e.getMsg());
        assertTrue(a.isFinishing());

        SelectPhotoActivity b = open(SelectPhotoActivity.class, null);
        // Tapping the background closes the screen without any photo.
        click(b, R.id.background);
        assertTrue(b.isFinishing());
    }

    @Test
    public void cameraCropsContentUriAndNoStorageCrashesNothing() {
        // With camera and storage granted, the camera result is cropped from a content URI. The
        // crop intent carries the read-grant flag for that URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SelectPhotoActivity a = open(SelectPhotoActivity.class, null);
        click(a, R.id.take_photo);
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, null);
        Intent crop = nextStarted(a);
        assertEquals("content", crop.getData().getScheme());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With storage unmounted, the camera result starts no crop. A pick followed by a crop
        // result with an empty intent still leaves the screen open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SelectPhotoActivity b = open(SelectPhotoActivity.class, null);
        click(b, R.id.take_photo);
        shadowOf(b).receiveResult(nextStarted(b), Activity.RESULT_OK, null);
        assertNull(nextStarted(b));
        click(b, R.id.select_picture);
        shadowOf(b).receiveResult(nextStarted(b), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        shadowOf(b).receiveResult(nextStarted(b), Activity.RESULT_OK, new Intent());
        assertFalse(b.isFinishing());
    }

    @Test
    public void actionHandleLoadsUrlWithProgressOrShowsNoContent() {
        String url = server.url("/p");
        // With action @load_url, the url loads into the web view and the progress bar stays
        // visible until progress reaches 100.
        ActionHandleActivity a = open(ActionHandleActivity.class,
                new Intent().putExtra("action", "@load_url").putExtra("url", url));
        android.webkit.WebView v = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.web_content)).getView();
        ShadowWebView sw = shadowOf(v);
        assertEquals(url, sw.getLastLoadedUrl());
        View progress = a.findViewById(R.id.db_process);
        assertEquals(View.VISIBLE, progress.getVisibility());
        sw.getWebChromeClient().onProgressChanged(v, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Without an action extra, the no-content layout is shown.
        ActionHandleActivity b = open(ActionHandleActivity.class, null);
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_nocontent).getVisibility());
    }

    @Test
    public void playerShowsItsLayout() {
        PlayerActivity a = open(PlayerActivity.class, null);
        View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof FrameLayout);
        // The root content view is a FrameLayout with an opaque black background.
        assertEquals(0xff000000, ((ColorDrawable) content.getBackground()).getColor());
    }
}
