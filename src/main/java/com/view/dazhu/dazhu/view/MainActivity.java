package com.view.dazhu.dazhu.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.view.dazhu.dazhu.App;
import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.bean.StartBean;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.modle.BehaviorFactory;
import com.view.dazhu.dazhu.modle.JSBehavior;
import com.view.dazhu.dazhu.modle.SplashBehavior;
import com.view.dazhu.dazhu.share.AuthJavaScriptAccept;
import com.view.dazhu.dazhu.sonic.SonicConfig;
import com.view.dazhu.dazhu.sonic.SonicEngine;
import com.view.dazhu.dazhu.sonic.SonicRuntimeImpl;
import com.view.dazhu.dazhu.sonic.SonicSession;
import com.view.dazhu.dazhu.sonic.SonicSessionClientImpl;
import com.view.dazhu.dazhu.sonic.SonicSessionConfig;
import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.utils.MediaUtility;
import com.view.dazhu.dazhu.utils.NetBroadcastReceiver;
import com.view.dazhu.dazhu.utils.NetTools;
import com.view.dazhu.dazhu.utils.ScreenUtil;
import com.view.dazhu.dazhu.utils.SharePrefrenceUtil;
import com.view.dazhu.dazhu.utils.StatusBarUtils;
import com.view.dazhu.dazhu.utils.Utils;
import com.view.dazhu.dazhu.utils.XulUtils;
import com.view.dazhu.dazhu.widget.DoubleBallProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnStartResponse so that SplashBehavior can report start-page results through
 * startResponseSuccess and startResponseFailed.
 */
public class MainActivity extends BaseActivity implements SplashBehavior.OnStartResponse {
    /**
     * The handler's message code for one countdown tick; each handled tick posts the next one 1800
     * ms later until hasGO is set.
     */
    public static final int COUNT_DOWN = 12;
    /**
     * Any overriding URL that contains this text anywhere is passed whole, not stripped, to
     * JSBehavior.handleFunction.
     */
    public static final String FUNCTION_CALL = "tel:";
    /**
     * isErrorPage compares against this asset URL by exact string equality.
     */
    public static final String LOCAL_ERROR_PAGE = "file:///android_asset/neterror.html";
    public static final int AUTO_TURNING_TIME = 2000;
    /**
     * When true, progress callbacks force dbProcess visible; it is cleared once a load reaches
     * 100.
     */
    private boolean isRefresh = false;
    /**
     * Set by the first decideToGo call; it blocks any further switch to the web content and ends
     * the countdown chain.
     */
    private boolean hasGO = false;
    private String FUNCTION_HEAD = "dzwb://";
    /**
     * Time of the previous root-level Back press, used by doubleClick for its 2000 ms exit window.
     */
    private long lastFinishTime;
    private int counter = 0;
    private boolean isNetPrepare = false;
    /**
     * Records only WIFI or MOBILE states from network events; any other state leaves the previous
     * value.
     */
    private NetTools.NetState curState = NetTools.NetState.NONE;
    /**
     * Makes onPageStarted set the status bar colour just once, on the first page start.
     */
    private boolean isFirst = true;
    /**
     * Gates every Sonic path: session setup, resource interception, the page-finish notice,
     * loading through the session client, and destroy. It starts as false.
     */
    private boolean useSonic = false;
    private SonicSession sonicSession;

    /**
     * True after a launch with an external "url"; while it is set, a Back press at the root of
     * history loads the main URL instead of offering to exit.
     */
    private boolean isOutBrowse;
    /**
     * Returned by getCurHomeAddress and initialised to the main site URL.
     */
    private String curHomeAdderss = Constant.URL_Main;
    private NetBroadcastReceiver broadcastReceiver;
    private SplashBehavior splashBehavior;

    @BindView(R.id.web_content)
    WebView webContent;
    @BindView(R.id.db_progress)
    DoubleBallProgress dbProcess;
    @BindView(R.id.cb_welcome)
    ConvenientBanner cbWelcome;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.rtl_webContent)
    RelativeLayout rtlWebContent;
    @BindView(R.id.banner_layout)
    RelativeLayout bannerLayout;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.btn_Go)
    TextView btnGo;
    @BindView(R.id.et_text)
    TextView etText;
    @BindView(R.id.ll_test)
    LinearLayout llTest;
    @BindView(R.id.btn_test)
    Button btnTest;
    @BindView(R.id.hidden)
    TextView btn_hidden;


    private Dialog dialog;
    /**
     * Set by showBanner and showDefaultBanner so that a later start-page response does not replace
     * a banner already shown.
     */
    private boolean isShowBanner;
    /**
     * Callback for the older single-Uri file chooser overloads; onActivityResult answers it once
     * and then clears it.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Callback from onShowFileChooser; it receives a one-element array or null and is cleared
     * after use.
     */
    private ValueCallback<Uri[]> uploadFiles;
    private String postBody;
    private String toErrorPage;
    private JSBehavior jsBehavior;
    /**
     * Makes "check_update" run only once, on the first page load that reaches 100 percent.
     */
    private boolean shouldCheckUpdate = true;
    private SonicSessionClientImpl sonicSessionClient;
    /**
     * Start time of the current page load, used to log its duration in onPageFinished.
     */
    public long time = 0;

    @Override
    protected void beforeShow(Bundle savedInstanceState) {
        // Registers this activity on EventBus and for connectivity broadcasts; onDestroy undoes
        // both, so the two methods must stay paired.
        Logger.i(TAG, "First USE X5 " + QbSdk.canLoadX5FirstTimeThirdApp(this));
        EventBus.getDefault().register(this);
        registerBrocast();
        Logger.i(TAG, "SHA1 >> " + Utils.sHA1(this));
        jsBehavior = new JSBehavior(this);
        splashBehavior = (SplashBehavior) BehaviorFactory.create(SplashBehavior.class);
        String url = getIntent().getStringExtra("url");
        // The splash listener is attached only when no external URL was passed, because only that
        // path shows the banner and requests start pages.
        if (TextUtils.isEmpty(url)) {
            splashBehavior.setStartListener(this);
        }
        if (useSonic) {
            initSonic();
        }
    }

    private void initSonic() {
        // Creates the Sonic engine only if no instance can be fetched yet, then builds a session
        // for the main URL with diff data accepted and session mode 1. The client is created and
        // bound only when a session exists, and loadPage checks sonicSessionClient before using
        // it.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setAcceptDiff(true);
        sessionConfigBuilder.setSessionMode(1);
        sonicSession = SonicEngine.getInstance().createSession(Constant.URL_Main, sessionConfigBuilder.build());
        Logger.i(TAG, "sonicSession is null ? " + (sonicSession == null));
        if (sonicSession != null) {
            sonicSessionClient = new SonicSessionClientImpl();
            sonicSession.bindClient(sonicSessionClient);
        }
    }

    @Override
    public void bindView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void findAllViews() {

    }

    @Override
    public void setAllListeners() {
        // The test button runs the share action through JSBehavior.
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test();
            }
        });

    }

    private void test() {
        jsBehavior.doShare();
    }

    @Override
    public void doProcess() {
        Logger.i(TAG, "time : 2" + XulUtils.timestamp());
        // An empty "url" extra means a normal launch, so the banner flow starts. Otherwise the URL
        // is loaded after the clients are attached below.
        String actionLoadUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(actionLoadUrl)) {
            showBannerProcess();
        }
        // Settings are applied before the clients are set and before any page is loaded, so the
        // first request already uses them.
        initWebcontent();
        webContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows dbProcess during a refresh. At 100 it runs the one-time update check,
                // clears isRefresh and hides the indicator.
                Logger.i(TAG, "onProgressChanged >> " + newProgress + "isRefresh >> " + isRefresh);
                if (dbProcess != null && isRefresh) {
                    if (dbProcess.getVisibility() != View.VISIBLE) {
                        dbProcess.setVisibility(View.VISIBLE);
                    }
                }
                if (newProgress == 100) {
                    if (shouldCheckUpdate) {
                        shouldCheckUpdate = false;
                        jsBehavior.handleFunction("check_update");
                    }
                    if (isRefresh) {
                        isRefresh = false;
                    }
                    dbProcess.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Older file chooser entry point. Like the other overloads, it stores a single-Uri
            // callback and opens the image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                Log.i("test", "openFileChooser 2");
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                Logger.i(TAG, "view " + view + customViewCallback);
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, requestedOrientation, customViewCallback);
                Logger.i(TAG, "view " + view + customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                Logger.i(TAG, "onHideCustomView ");
                super.onHideCustomView();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }
        });

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Applies the status bar colour #3a8fb7 on the first page start only; later starts
                // skip it through isFirst.
                if (isFirst) {
                    StatusBarUtils.setWindowStatusBarColor(MainActivity.this, Color.parseColor("#3a8fb7"));
                    isFirst = false;
                }
                Logger.i(TAG, "onPageStarted start url is >> " + url);
                if (!isAllowRefreshPage(url)) {
                }
                super.onPageStarted(view, url, favicon);
                // Records the start time here so onPageFinished can log how long the load took.
                time = System.currentTimeMillis();
                Log.i(TAG, "onPageStarted : " + time + "is X5" + App.isX5Core());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageStarted : use time ms " + (System.currentTimeMillis() - time));
                Logger.i(TAG, "onPageFinished finish url is >>" + url);
                Logger.i(TAG, "onPageFinished : getUrl " + view.getUrl());
                // Tells the Sonic client that the page finished, but only when Sonic is enabled
                // and a session exists.
                if (useSonic && sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Logger.e(TAG, "onReceivedError >> " + description + failingUrl);
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                Logger.i(TAG, "onReceivedHttpError>>" + webResourceResponse.getStatusCode());
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }


            // The request-object variant only logs the calling thread and returns the default
            // response.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                Logger.i(TAG, "Thread :>>" + Thread.currentThread().getName());
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // With Sonic active, each resource is served by the session client and cast to the
                // X5 response type; otherwise the default handling applies.
                if (useSonic && sonicSession != null) {
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i(TAG, "url is>>" + url + ">> url.startsWith(FUNCTION_HEAD) " + url.startsWith(FUNCTION_HEAD));
                if (!TextUtils.isEmpty(url) && url.startsWith(FUNCTION_HEAD)) {
                    String substring = url.substring(FUNCTION_HEAD.length(), url.length());
                    Logger.i(TAG, "substring is >> " + substring);
                    jsBehavior.handleFunction(substring);
                } else if (!TextUtils.isEmpty(url) && url.contains(FUNCTION_CALL)) {
                    jsBehavior.handleFunction(url);
                } else if (url.contains("uri.amap.com")) {
                    openBrowserToGuide(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        };
        webContent.setWebViewClient(webViewClient);
        // The bridge is exposed to page scripts as "Android" and kept in a field so that onDestroy
        // can unregister it from EventBus.
        authJavaScriptAccept = new AuthJavaScriptAccept(this, jsBehavior);
        webContent.addJavascriptInterface(authJavaScriptAccept, "Android");
        // External-URL launch: the skip counter is hidden, the page loads, and isOutBrowse makes
        // Back return to the main site later.
        if (!TextUtils.isEmpty(actionLoadUrl)) {
            tvCount.setVisibility(View.GONE);
            loadPage(actionLoadUrl);
            isOutBrowse = true;
        }
    }

    private AuthJavaScriptAccept authJavaScriptAccept;

    /**
     * Opens a chooser for openable image content with request code 0, which onActivityResult
     * matches in its case 0.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "test"), 0);
    }

    private void openBrowserToGuide(String url) {
        // Passes the URL to whatever app handles ACTION_VIEW for it, leaving this WebView
        // unchanged.
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    private void setErrorRecode(Uri url) {
        toErrorPage = url.toString();
    }


    private void initWebcontent() {
        // Enables JavaScript, DOM storage, databases and an app cache under the files directory in
        // "web_cache", capped at 15 * 1024 * 1024 = 15,728,640 bytes. It also allows file access,
        // including from file URLs, and disables zoom and scrollbars.
        WebSettings settings = webContent.getSettings();
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // The cache mode is first chosen from the connectivity reported at setup; network events
        // call the same method again later.
        initWebContentCacheBaseOnNetwork(NetTools.isConnected());
        settings.setBuiltInZoomControls(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(15 * 1024 * 1024);// 设置缓冲大小，
        settings.setAppCachePath(getFilesDir() + File.separator + "web_cache");
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);

        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUseWideViewPort(true);//优先使用是话窗机制
        settings.setLoadWithOverviewMode(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);


        //滑动条
        webContent.setVerticalScrollbarOverlay(false);
        webContent.setVerticalScrollBarEnabled(false);
        webContent.setHorizontalScrollBarEnabled(false);


        // The X5 extensions can be null, so both blocks are guarded and run only when the
        // extension object is returned.
        IX5WebSettingsExtension x5Setting = webContent.getSettingsExtension();
        if (x5Setting != null) {
            x5Setting.setPreFectch(true);
        }
        IX5WebViewExtension x5WebSetting = webContent.getX5WebViewExtension();
        if (x5WebSetting != null) {
            //屏蔽网页侧边滚动条
            x5WebSetting.setScrollBarFadingEnabled(false);
            x5WebSetting.setVerticalScrollBarEnabled(false);
            // Passes two video parameters by key name to the X5 extension through its generic
            // misc-method call.
            Bundle data = new Bundle();
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            webContent.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    public void initWebContentCacheBaseOnNetwork(boolean isConnected) {
        // Called at setup and on every network event. Each branch sets LOAD_NO_CACHE, so the mode
        // is the same whatever the argument is.
        WebSettings x5Settings = webContent.getSettings();
        Logger.i(TAG, "initWebContentCacheBaseOnNetwork is connected " + isConnected);
        if (isConnected) {
            x5Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            x5Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    @Override
    protected void handleChildMsg(Message msg) {
        // COUNT_DOWN messages advance the splash countdown. stopProgressDialog runs after every
        // message, whatever its code.
        super.handleChildMsg(msg);
        switch (msg.what) {
            case COUNT_DOWN:
                setCount();
                break;
            default:
                break;
        }
        stopProgressDialog();
    }

    /**
     * Ticks left before the automatic switch to the web content; it is reset to 3 after each
     * switch attempt.
     */
    private int count = 3;

    private void setCount() {
        // Trace: timerToGoMain posts at 1800 ms, and the ticks take count from 3 to 2, then 1,
        // then 0. The third tick, about 5400 ms after the banner appears, calls decideToGo. Once
        // hasGO is true, the method does nothing and posts no further ticks.
        if (!hasGO) {
            Logger.i(TAG, " count is " + count);
            if (count > 0) {
                count--;
            } else {
                Logger.i(TAG, " count is " + count);
            }
            if (count <= 0) {
                decideToGo();
                count = 3;
            }
            // One more tick is still posted after decideToGo in the same call; that tick sees
            // hasGO set and ends the chain.
            getHandler().sendEmptyMessageDelayed(COUNT_DOWN, 1800);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNetWorkMessage(Object msg) {
        Logger.i(TAG, "<< handle start PageA or start PageB >> time " + System.currentTimeMillis());
        EventCenter eventCenter = (EventCenter) msg;
        if (eventCenter.getResultCode() == Constant.MESSAGE_NETWORK) {
            Object[] netMsg = (Object[]) eventCenter.getMsg();
            NetTools.NetState netState = (NetTools.NetState) netMsg[0];
            boolean isAviliable = (boolean) netMsg[1];
            Logger.i(TAG, "handleNetWorkMessage >> " + netState.toString());
            if (netState == NetTools.NetState.WIFI) {
                curState = netState;
            }
            if (netState == NetTools.NetState.MOBILE) {
                curState = netState;
            }
            // Shows a "network unavailable" toast whenever the event reports no usable network,
            // then reapplies the cache mode.
            if (!isAviliable) {
                Logger.i(TAG, "cur net is not aviliable please check");
                Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
            initWebContentCacheBaseOnNetwork(isAviliable);

        }
    }

    public String getCurHomeAddress() {
        // Logs and returns the stored home address without changing it.
        Logger.i(TAG, "curHomeAdderss is >> " + curHomeAdderss);
        return curHomeAdderss;
    }

    public void loadPage(String url) {
        // With a Sonic client, the client is bound to the WebView and marked ready. On that path
        // the url argument is not used, because the session was created for Constant.URL_Main.
        Logger.i(TAG, "loadPage url is " + url);
        if (useSonic && sonicSessionClient != null) {
            Logger.i(TAG, "loadPage with sonicSessionClient ");
            sonicSessionClient.bindWebView(webContent);
            sonicSessionClient.clientReady();
        } else {
            webContent.loadUrl(url);
        }
    }

    // 注册广播
    private void registerBrocast() {
        broadcastReceiver = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegisterBrocast() {
        // Guards against an unregister call when registration never ran.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(TAG, "onKeyDown ==>> " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean canGoBack = webContent.canGoBack();
            String goUrl = webContent.getUrl();
            String originalUrl = webContent.getOriginalUrl();
            Logger.i(TAG, "canGoBack canGoBack >> " + canGoBack + "\n:>> go back url is " + goUrl + "\n>> originalUrl :  " + originalUrl + "\ntime>>" + System.currentTimeMillis());
            if (!canGoBack) {
                // For example, after a launch with an outside article, the first root Back loads
                // the main site; a later root Back reaches doubleClick because isOutBrowse is now
                // false.
                if (!Constant.URL_Main.equals(originalUrl) && isOutBrowse) {
                    webContent.clearHistory();
                    loadPage(Constant.URL_Main);
                    isOutBrowse = false;
                    return true;
                } else {
                    return doubleClick();
                }
            } else if (canGoBack) {
                webContent.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    private boolean doubleClick() {
        // A press within 2000 ms of the previous one calls finish and returns false so the default
        // Back handling also runs; any other press shows a "press again to exit" toast and
        // consumes the key. Example: presses at 10000 and 11500 ms are 1500 ms apart, so the
        // activity finishes.
        Logger.i(TAG, " need to finish System.currentTimeMillis() " + System.currentTimeMillis() + " >> lastFinishTime " + lastFinishTime);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastFinishTime < 2000) {
            finish();
            lastFinishTime = currentTimeMillis;
            return false;
        } else {
            showToast("再按一次退出");
            lastFinishTime = currentTimeMillis;
            return true;
        }
    }

    public boolean isNeedExitUrl(String url) {
        // True for an empty URL, or for the main URL followed by "/live", "/", "/media" or
        // "/news", or any URL starting with the main URL plus "/?_sonic_id".
        return (Constant.URL_Main + "/live").equals(url) || (Constant.URL_Main + "/").equals(url) || (Constant.URL_Main + "/").equals(url) || url.startsWith(Constant.URL_Main + "/?_sonic_id") || (Constant.URL_Main + "/media").equals(url) || (Constant.URL_Main + "/news").equals(url) || TextUtils.isEmpty(url);
    }

    public boolean isAllowRefreshPage(String url) {
        // Returns false only for a non-empty URL that starts with the main URL plus
        // "/videoDatail.html?by="; every other URL, including an empty one, returns true.
        boolean isNeedDownload = !TextUtils.isEmpty(url) && url.startsWith(Constant.URL_Main + "/videoDatail.html?by=");
        return TextUtils.isEmpty(url) || !isNeedDownload;
    }

    public boolean isErrorPage(String url) {
        // An exact match against the local asset error page; query strings or fragments make it
        // false.
        return LOCAL_ERROR_PAGE.equals(url);
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: the broadcast receiver, then the Sonic session inside a try so a failure
        // there does not skip the rest, then JSBehavior, then both EventBus registrations, and
        // super last.
        Logger.i(TAG, "onDestroy onDestroy");
        unRegisterBrocast();
        try {
            if (useSonic && sonicSession != null) {
                sonicSession.destroy();
                sonicSession = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsBehavior != null) {
            jsBehavior.destory();
        }
        EventBus.getDefault().unregister(authJavaScriptAccept);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


    /**
     * 更新Avantar进度条
     */
    public void showGenralProgress(int progress, int total) {
        // The dialog is created on first use and reused later. The bar's maximum is updated
        // whenever total changes, and the dialog closes once progress equals total. Example: 50 of
        // 100 shows half, and 100 of 100 dismisses it; progress 0 with total 0 dismisses it
        // immediately.
        Logger.i(TAG, "showGenralProgress + progress" + progress + "total" + total);
        if (dialog == null) {
            dialog = new Dialog(this, R.style.CustomProgressDialog);
            dialog.setContentView(R.layout.dialog_update_avantar);
        }

        dialog.show();
        ProgressBar pbLoading = dialog.findViewById(R.id.pb_progress);
        if (pbLoading != null && pbLoading.getMax() != total) {
            pbLoading.setMax(total);
        }
        if (pbLoading != null && dialog.isShowing()) {
            pbLoading.setProgress(progress);
        }
        if (progress == total && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @OnClick({R.id.btn_Go, R.id.hidden, R.id.tv_count})
    public void onViewClicked(View view) {
        // The counter skips straight to the web content, the Go button loads the typed address,
        // and the hidden control collapses the test panel.
        switch (view.getId()) {
            case R.id.tv_count:
                decideToGo();
                break;
            case R.id.btn_Go:
                doBrowse();
                break;
            case R.id.hidden:
                hiddenInput();
                break;
            default:
                break;
        }
    }

    private void hiddenInput() {
        // Hides the whole test input row.
        llTest.setVisibility(View.GONE);
    }

    private void doBrowse() {
        // Only trimmed text that starts with "http" is loaded, which also covers "https".
        // Surrounding spaces are removed, and text such as "ftp" or "www" is ignored.
        String text = etText.getText().toString();
        Logger.i(TAG, "doBrowse: " + text);
        if (!TextUtils.isEmpty(text)) {
            String trim = text.trim();
            if (trim.startsWith("http") || trim.startsWith("https")) {
                loadPage(text.trim());
            }
        }
    }

    public void showBannerProcess() {
        // On first run it requests the permissions and labels the counter "try now"; otherwise the
        // counter reads "skip". The banner comes from the cached "splash"/"home.txt" object, or
        // from built-in drawables if that object is missing or fails.
        Logger.i(TAG, "isFirstIn()" + isFirstIn());
        if (isFirstIn()) {
            checkPermissions(perms);
            tvCount.setText("立即体验");
        } else {
            tvCount.setText("跳过");
        }

        boolean networkAvailable = NetTools.isNetworkConnected(this);
        Logger.i(TAG, "networkConnected >> " + networkAvailable);
        Object o = Utils.readObject(App.getInstance(), "splash", "home.txt");
        Logger.i(TAG, "o is null " + (o == null));
        if (o != null) {
            try {
                // The list cast does not check element types, so a wrong element type or any error
                // inside showBanner is caught here and the default banner is used instead.
                List<StartBean> startPageBeans = (List<StartBean>) o;
                showBanner(startPageBeans);
                Logger.i(TAG, "readObject OK ");
            } catch (Exception e) {
                Logger.e(TAG, "readObject Exception ");
                showDefaultBanner();
            }
        } else {
            showDefaultBanner();
        }
        // Each branch above has already set isShowBanner, so the callbacks for this request leave
        // the current banner in place.
        if (networkAvailable) {
            splashBehavior.requestStartPage();
        }
    }

    @Override
    public void startResponseSuccess(List<StartBean> bean) {
        // Shows the fetched pages only if no banner is on screen yet.
        if (!isShowBanner) {
            showBanner(bean);
        }
    }

    @Override
    public void startResponseFailed(Exception e) {
        // Falls back to the built-in pages only if no banner is on screen yet.
        if (!isShowBanner) {
            showDefaultBanner();
        }
    }

    private void showBanner(List<StartBean> startPageBeans) {
        // The pages do not loop. Returning users get the automatic countdown, while first-run
        // users must tap the counter to continue.
        isShowBanner = true;
        //设置自定义的网络图片加载器
        cbWelcome.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerHolder();
                    }
                }, startPageBeans)
                .setCanLoop(false);
        if (!isFirstIn()) {
            timerToGoMain();
        }
    }

    private void timerToGoMain() {
        // Posts the first countdown tick after 1800 ms, unless the web content is already showing.
        if (!hasGO) {
            getHandler().sendEmptyMessageDelayed(COUNT_DOWN, 1800);
        }
    }

    private void showDefaultBanner() {
        isShowBanner = true;
        ArrayList<Integer> res = new ArrayList<>();
        // A height-to-width ratio of 1.9 or more picks the tall image set. For example, 2340/1080
        // ≈ 2.17 picks start21 to start23, while 1920/1080 ≈ 1.78 picks start1 to start3.
        float wh = ScreenUtil.getScreenHeight() * 1.0f / ScreenUtil.getScreenWidth();
        if (wh >= 1.9f) {
            res.add(R.drawable.start21);
            res.add(R.drawable.start22);
            res.add(R.drawable.start23);
        } else {
            res.add(R.drawable.start1);
            res.add(R.drawable.start2);
            res.add(R.drawable.start3);
        }
        cbWelcome.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerDefaultHolder();
                    }
                }, res)
                .setCanLoop(false);
        if (!isFirstIn()) {
            timerToGoMain();
        }
    }


    /**
     * Each page is a full-screen ImageView stretched with FIT_XY. UpdateUI loads the bean's
     * network path through Glide at screen size into the view made by createView.
     */
    class BannerHolder implements Holder<StartBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }


        @Override
        public void UpdateUI(Context context, int position, StartBean data) {
            Glide.with(context)
                    .load(data.getNetPath())
                    .override(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context))
                    .into(imageView);
        }
    }

    /**
     * Same as BannerHolder but with no layout params set, and Glide loads a drawable resource id
     * instead of a network path.
     */
    class BannerDefaultHolder implements Holder<Integer> {
        private ImageView imageView;


        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            Glide.with(context)
                    .load(data)
                    .override(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context))
                    .into(imageView);
        }
    }


    public boolean isFirstIn() {
        // The stored string defaults to "true"; displayWebViewContent writes "false", so only the
        // first switch to the web content counts as first run.
        return "true".equals(SharePrefrenceUtil.get(this, "isFirst", "true"));
    }

    private void decideToGo() {
        // Both the countdown and the counter tap arrive here; hasGO makes sure the web content is
        // shown and loaded only once.
        if (!hasGO) {
            displayWebViewContent();
            hasGO = true;
        } else {
            Logger.i(TAG, "decideToGo already go main" + XulUtils.timestamp_us());
        }
    }

    private void displayWebViewContent() {
        // Runs on the UI thread: it hides the banner, shows the web container and the progress
        // indicator, records that first run is over, and loads the main URL.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerLayout.setVisibility(View.GONE);
                rtlWebContent.setVisibility(View.VISIBLE);
                SharePrefrenceUtil.put(MainActivity.this, "isFirst", "false");
                dbProcess.setVisibility(View.VISIBLE);
                loadPage(Constant.URL_Main);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // JSBehavior sees every result first. Only request code 0 with RESULT_OK fills the upload
        // callbacks; a cancel answers them with null, and other result codes leave them pending.
        super.onActivityResult(requestCode, resultCode, data);
        if (jsBehavior != null) {
            jsBehavior.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (uploadFile != null) {
                        Uri result = null;
                        if (null != data && resultCode == RESULT_OK) {
                            result = data.getData();
                        }
                        Logger.i(TAG, "result >> " + result);
                        // The path is null when there is no data, when the Uri string is empty, or
                        // when MediaUtility cannot resolve it; the callback then gets null.
                        // Otherwise it gets a file Uri built from that path.
                        String path = result == null || TextUtils.isEmpty(result.toString()) ? null : MediaUtility.getPath(getApplicationContext(), result);
                        if (path == null) {
                            uploadFile.onReceiveValue(null);
                        } else {
                            Logger.i(TAG, "path >> " + result.toString());
                            Uri aim = Uri.fromFile(new File(path));
                            uploadFile.onReceiveValue(aim);
                        }
                        // Clearing the callback after answering it means each chooser request is
                        // answered exactly once.
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        Uri result = null;
                        if (null != data && resultCode == RESULT_OK) {
                            result = data.getData();
                        }
                        String path = result == null || TextUtils.isEmpty(result.toString()) ? null : MediaUtility.getPath(getApplicationContext(), result);
                        if (path == null) {
                            uploadFiles.onReceiveValue(null);
                        } else {
                            Logger.i(TAG, "path >> " + result.toString());
                            Uri aim = Uri.fromFile(new File(path));
                            uploadFiles.onReceiveValue(new Uri[]{aim});
                        }
                        // The multi-file callback always gets a one-element array here, because
                        // the picker returns at most one Uri through getData.
                        uploadFiles = null;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Answering with null on cancel lets the page open the chooser again later.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }


    }

    /**
     * Exposes the WebView to collaborators such as JSBehavior, which receive this activity.
     */
    public WebView getWebContent() {
        return webContent;
    }
}
