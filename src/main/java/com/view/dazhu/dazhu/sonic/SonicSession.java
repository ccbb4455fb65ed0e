/*
 * Ties a url to a SonicSessionClientImpl. bindClient links the two both ways, the client loads the
 * url once it is ready, and destroy unlinks them and drops the client's WebView.
 */
package com.view.dazhu.dazhu.sonic;

/**
 * 一个页面的会话，页面由绑定的 client 加载
 */
public class SonicSession {

    private final String url;
    private SonicSessionClientImpl client;

    SonicSession(String url) {
        this.url = url;
    }

    public void bindClient(SonicSessionClientImpl client) {
        this.client = client;
        // The back-link lets clientReady read this session's url.
        client.session = this;
    }

    public SonicSessionClientImpl getSessionClient() {
        return client;
    }

    String getUrl() {
        return url;
    }

    public void destroy() {
        // Without a bound client, destroy has nothing to release.
        if (client != null) {
            client.session = null;
            client.bindWebView(null);
        }
    }
}
