/*
 * A WebView built on the Tencent X5 SDK that opens every link inside itself and can pass page
 * progress and load errors to one GenerateCallBack. Each constructor chains to the three-argument
 * one, which applies the init settings and installs this view's own WebViewClient and
 * WebChromeClient. Both clients read the callback field on each event, forwarding to it when it is
 * set and otherwise using the SDK's default handling.
 */
package com.view.dazhu.dazhu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.view.dazhu.dazhu.R;

import java.io.File;

public class X5WebView extends WebView {

    private GenerateCallBack generateCallBack;

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading marks the URL as handled here, so the new page opens in
            // this same view.
            view.loadUrl(url); //在当前的webview中跳转到新的url
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            if (generateCallBack == null) {
                super.onReceivedError(webView, i, s, s1);
            } else {
                generateCallBack.onReceivedError(webView, i, s, s1);
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded from resources on every call and used as the default video poster.
            return BitmapFactory.decodeResource(getResources(), R.drawable.app_start);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            if (generateCallBack == null) {
                super.onProgressChanged(webView, i);
            } else {
                generateCallBack.callProcess(webView, i);
            }

        }
    };

    public X5WebView(Context context) {
        this(context, null, 0);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defstyle) {
        super(context, attributeSet, defstyle);
        init(context);
        setWebViewClient(client);
        setWebChromeClient(chromeClient);
    }

    /**
     * Runs from the constructor before the clients are installed.
     */
    public void init(Context context) {
        //获取WebView的设置
        WebSettings webSettings = this.getSettings();
        //隐藏掉缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //关闭内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        //开启数据库存储
        webSettings.setDatabaseEnabled(true);
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置缓存
        webSettings.setAppCacheEnabled(true);
        //设置缓存大小
        webSettings.setAppCacheMaxSize(15 * 1024 * 1024);
        // The cache lives in web_cache under the app's files directory, with a limit of 15 * 1024
        // * 1024 = 15,728,640 bytes.
        webSettings.setAppCachePath(context.getFilesDir() + File.separator + "web_cache");

        webSettings.setAllowFileAccess(true);
        //设置文本显示大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //页面自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms the page out so its width fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        //渲染优先级设为HIGH
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //隐藏滚动条
        setVerticalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        //开启预读取
        IX5WebSettingsExtension x5Setting = this.getSettingsExtension();
        // The extension getters can return null here, so each result is checked before use.
        if (x5Setting != null) {
            x5Setting.setPreFectch(true);
        }

        IX5WebViewExtension x5WebSetting = this.getX5WebViewExtension();
        if (x5WebSetting != null) {
            x5WebSetting.setScrollBarFadingEnabled(false);
            x5WebSetting.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * callProcess receives the progress value from onProgressChanged, and onReceivedError receives
     * the SDK's error arguments unchanged. While a callback is set, the default handling for both
     * is skipped.
     */
    public interface GenerateCallBack {
        void callProcess(WebView webView, int i);

        void onReceivedError(WebView webView, int i, String s, String s1);
    }

    /**
     * Passing null restores the SDK's default progress and error handling.
     */
    public void setGenerateCallBack(GenerateCallBack generateCallBack) {
        this.generateCallBack = generateCallBack;
    }

}
