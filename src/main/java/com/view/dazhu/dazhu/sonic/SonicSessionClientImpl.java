/*
 * Loads the session url into an X5 WebView and receives page and resource hooks from it. Both
 * bindClient on the session and bindWebView must happen before clientReady; otherwise clientReady
 * hits a null reference.
 */
package com.view.dazhu.dazhu.sonic;

import com.tencent.smtt.sdk.WebView;
import com.view.dazhu.dazhu.logger.Logger;

/**
 * 会话与 X5 WebView 之间的桥
 */
public class SonicSessionClientImpl {

    SonicSession session;
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    public void clientReady() {
        webView.loadUrl(session.getUrl());
    }

    public void pageFinish(String url) {
        Logger.i("SonicSessionClientImpl", "pageFinish " + url);
    }

    /**
     * 没有缓存的资源，返回 null 让 WebView 自己加载
     */
    public Object requestResource(String url) {
        return null;
    }
}
