/*
 * Shows the player layout and hands player setup to initi from doProcess; the other lifecycle
 * overrides only call through to the superclass.
 */
package com.view.dazhu.dazhu.view;

import android.os.Bundle;

import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.R;

/**
 * <b>视频播放器</b>
 */
public class PlayerActivity extends BaseActivity {

    @Override
    protected void beforeShow(Bundle savedInstanceState) {
        //不需要设置的初始化信息
    }

    @Override
    public void bindView() {
        setContentView(R.layout.activity_player);
    }

    @Override
    public void findAllViews() {
    }

    @Override
    public void setAllListeners() { }

    @Override
    public void doProcess() {
        initi();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化视频播放器
     */
    private void initi() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
