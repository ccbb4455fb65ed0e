package com.view.dazhu.dazhu.view;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.view.dazhu.dazhu.AppTestBase;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityJsTest extends AppTestBase {
    /**
     * The only permission the update download requests before installing.
     */
    private static final String W = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MainActivity a;
    private WebView v;
    private ShadowWebView sw;

    private void open() {
        a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", server.url("/page"))).setup().get();
        v = (WebView) a.getWebContent().getView();
        sw = shadowOf(v);
    }

    private void link(String url) {
        sw.getWebViewClient().shouldOverrideUrlLoading(v, url);
    }

    private IntentForResult started() {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private String target() {
        return started().intent.getComponent().getClassName();
    }

    private Dialog update(String apk) throws Exception {
        ShadowDialog.reset();
        File[] old = new File(data, "apk").listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();
        if (apk != null) write("apk/" + apk, "apk");
        link("dzwb://check_update");
        run(1500);
        return ShadowDialog.getLatestDialog();
    }

    private static String version(Dialog d) {
        return ((TextView) d.findViewById(R.id.new_version)).getText().toString();
    }

    @Test
    public void firstPageChecksUpdateDownloadsAndInstalls() throws Exception {
        write("apk/dazhu-9.9.9.apk", "apk");
        open();
        // Here the update check is started by reaching progress 100 on the first page, without any
        // check_update link.
        sw.getWebChromeClient().onProgressChanged(v, 100);
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog shows the version from the file name dazhu-9.9.9.apk with a leading v.
        assertEquals("v9.9.9", version(d));
        d.findViewById(R.id.btn_update).performClick();
        // Tapping update first requests write-storage permission, and the download waits for the
        // grant passed into onRequestPermissionsResult.
        assertArrayEquals(new String[]{W}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(a.getApplication()).grantPermissions(W);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, new String[]{W}, new int[]{0});
        // Once the install intent has been started, the dialog must be dismissed.
        runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null && !d.isShowing());
        Intent install = started().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(d.isShowing());

        // A second check with the same apk shows the dialog again, and cancel closes it.
        Dialog again = update("dazhu-9.9.9.apk");
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void updateOfferedOnlyForNewerVersion() throws Exception {
        open();
        // Files up to version 1.0.0 give no dialog, and neither does an empty folder. 1.0.1 and
        // the two-part 2.0 are both offered.
        assertNull(update("dazhu-0.9.9.apk"));
        assertNull(update("dazhu-1.0.0.apk"));
        assertNull(update(null));
        assertEquals("v1.0.1", version(update("dazhu-1.0.1.apk")));
        assertEquals("v2.0", version(update("dazhu-2.0.apk")));
    }

    @Test
    public void dzwbLinksRunTheirJobs() throws Exception {
        open();
        link("dzwb://gohome");
        // gohome clears the history before loading the main URL.
        assertTrue(sw.wasClearHistoryCalled());
        assertEquals(Constant.URL_Main, sw.getLastLoadedUrl());
        // The shadow is made to report back history so that goback has a page to return to.
        sw.setCanGoBack(true);
        link("dzwb://goback");
        assertEquals(1, sw.getGoBackInvocations());
        link("dzwb://openQR");
        assertEquals(CustomScanActivity.class.getName(), target());
        link("tel:10086");
        Intent dial = started().intent;
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // Order links are split on "-". The trade number N1 and the amount 9.9 end up in the map
        // passed to ChooseActivity, under request code 244.
        link("dzwb://MediaOrder-N1-wx-9.9");
        IntentForResult pay = started();
        assertEquals(244, pay.requestCode);
        assertEquals(ChooseActivity.class.getName(), pay.intent.getComponent().getClassName());
        Map<?, ?> m = (Map<?, ?>) pay.intent.getSerializableExtra("data");
        assertEquals("N1", m.get("modOutTradeNO"));
        assertEquals("9.9", m.get("modAmount"));
        String amap = "http://uri.amap.com/marker?p=1";
        // The amap address is not loaded in the web view: it goes out as an intent with the same
        // data string.
        link(amap);
        assertEquals(amap, started().intent.getDataString());
        // Other http links to the test server load inside the web view.
        link(server.url("/other"));
        assertEquals(server.url("/other"), sw.getLastLoadedUrl());
        // The update link still works after other links have been handled by the same activity.
        assertEquals("v1.0.1", version(update("dazhu-1.0.1.apk")));
        link("dzwb://logout");
        // logout opens LoginActivity and finishes this activity.
        assertEquals(LoginActivity.class.getName(), target());
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstMatchingRuleRoutesAndShortOrdersStartNothing() throws Exception {
        open();
        // A link that matches several rules takes only the first. openQR wins over tel, and gohome
        // wins over goback, so no goBack is made.
        link("dzwb://openQR-tel:10086");
        assertEquals(CustomScanActivity.class.getName(), target());
        sw.setCanGoBack(true);
        link("dzwb://gohome/goback");
        assertEquals(0, sw.getGoBackInvocations());
        assertEquals(Constant.URL_Main, sw.getLastLoadedUrl());
        // An order link missing its amount field starts no activity.
        link("dzwb://MediaOrder-N1-wx");
        assertNull(started());
    }

    @Test
    public void scanResultLoadsAddressCancelChangesNothing() throws Exception {
        open();
        link("dzwb://openQR");
        IntentForResult scan = started();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // A cancelled scan leaves the current page loaded, and an OK result loads the SCAN_RESULT
        // text as the new address.
        shadowOf(a).receiveResult(scan.intent, RESULT_CANCELED, null);
        assertEquals(server.url("/page"), sw.getLastLoadedUrl());
        shadowOf(a).receiveResult(scan.intent, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://app.moka.cn/x"));
        assertEquals("http://app.moka.cn/x", sw.getLastLoadedUrl());
    }

    @Test
    public void fileChooserReturnsFileUriOrNull() throws Exception {
        open();
        Object[] got = {"none"};
        int[] calls = {0};
        // The callback keeps its last argument and counts its calls, so the test can show that
        // each chooser round answers exactly once.
        ValueCallback<Uri[]> cb = r -> { got[0] = r; calls[0]++; };
        sw.getWebChromeClient().onShowFileChooser(v, cb, null);
        IntentForResult c = started();
        // The chooser uses request code 0 and wraps a GET_CONTENT intent for images.
        assertEquals(0, c.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, c.intent.getAction());
        Intent get = c.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri file = Uri.fromFile(tmp.newFile("a.png"));
        // A file URI comes back as a one-element array.
        shadowOf(a).receiveResult(c.intent, RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, (Uri[]) got[0]);
        sw.getWebChromeClient().onShowFileChooser(v, cb, null);
        // Cancelling answers with null, not with an empty array.
        shadowOf(a).receiveResult(started().intent, RESULT_CANCELED, null);
        assertNull(got[0]);
        // OK with no data, or with an address that has no file path: null back, once each
        sw.getWebChromeClient().onShowFileChooser(v, cb, null);
        shadowOf(a).receiveResult(started().intent, RESULT_OK, null);
        sw.getWebChromeClient().onShowFileChooser(v, cb, null);
        shadowOf(a).receiveResult(started().intent, RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        assertNull(got[0]);
        // Four choosers have been opened so far, and each was answered once.
        assertEquals(4, calls[0]);
        ValueCallback<Uri> one = r -> { got[0] = r; calls[0]++; };
        // The single-Uri openFileChooser is looked up on the client's runtime class and called by
        // reflection. An OK result without data answers that callback with null, making five calls
        // in total.
        Method open = sw.getWebChromeClient().getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        open.setAccessible(true);
        open.invoke(sw.getWebChromeClient(), one, "image/*", "");
        shadowOf(a).receiveResult(started().intent, RESULT_OK, null);
        assertNull(got[0]);
        assertEquals(5, calls[0]);
    }
}
