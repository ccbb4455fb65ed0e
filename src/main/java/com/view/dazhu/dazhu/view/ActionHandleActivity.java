/*
 * Reads a command, a URL and extra data from the launching intent, then in doProcess either shows
 * a no-content view when the command is absent or, for the load-URL command, shows the web view,
 * loads the URL and drives a progress animation from the page's load progress and errors.
 * beforeShow must run before doProcess because it fills the fields doProcess reads.
 */
package com.view.dazhu.dazhu.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebView;
import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.widget.DoubleBallProgress;
import com.view.dazhu.dazhu.widget.X5WebView;

/**
 * <b>事件处理类</b>
 * <p>
 * 根据传入的命令执行相应操作，例如加载网址
 */
public class ActionHandleActivity extends BaseActivity {

    /**
     * Command strings a caller passes in the "action" extra; doProcess matches that extra against
     * ACTION_LOAD_URL.
     */
    public static final String ACTION_LOAD_URL = "@load_url";
    public static final String ACTION_SEND_BROADCAST = "@send_broadcast";
    /**
     * 目标加载网址
     */
    private String url = "";
    /**
     * 跳转事件命令
     */
    private String action = "";

    @BindView(R.id.web_content)
    X5WebView webContent;
    @BindView(R.id.db_process)
    DoubleBallProgress dbProgress;
    @BindView(R.id.ll_nocontent)
    LinearLayout llNoContent;

    /**
     * 扩展数据，例如发广播的命令
     */
    private String data;

    @Override
    protected void beforeShow(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            // getStringExtra yields null for a missing key, so these fields can become null;
            // doProcess treats a null action like an empty one.
            url = intent.getStringExtra("url");
            action = intent.getStringExtra("action");
            data = intent.getStringExtra("data");
        }
    }

    @Override
    public void bindView() {
        setContentView(R.layout.activity_action_handle);
    }

    @Override
    public void findAllViews() {

    }

    @Override
    public void setAllListeners() {

    }

    @Override
    public void doProcess() {
        // Example: an intent without "action" leaves action null, isEmpty(null) is true, and the
        // no-content view is shown.
        if (TextUtils.isEmpty(action)) {
            showNothingDisplay();
        } else {
            // Only ACTION_LOAD_URL is handled; any other non-empty command leaves the layout as
            // inflated.
            switch (action) {
                case ACTION_LOAD_URL:
                    loadUrl();
                    break;
            }
        }
    }

    /**
     * 命令参数为空时，显示无内容视图
     */
    private void showNothingDisplay() {
        llNoContent.setVisibility(View.VISIBLE);
        webContent.setVisibility(View.GONE);
    }

    /**
     * 加载网址时的处理
     */
    private void loadUrl() {
        if (null != dbProgress) {
            dbProgress.setVisibility(View.VISIBLE);
        }
        webContent.setVisibility(View.VISIBLE);
        webContent.loadUrl(url);
        webContent.setGenerateCallBack(new X5WebView.GenerateCallBack() {
            @Override
            public void callProcess(WebView webView, int newProgress) {
                //开始加载时显示进度动画，加载完毕后隐藏
                if (newProgress == 0) {
                    dbProgress.setVisibility(View.VISIBLE);
                }
                // Progress runs from 0 to 100; 0 shows the animation, 100 means the page finished
                // and hides it, and values in between leave it as it is.
                if (newProgress == 100) {
                    dbProgress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // On a load error the animation is hidden as well, so it does not keep running
                // over the failed page.
                dbProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
