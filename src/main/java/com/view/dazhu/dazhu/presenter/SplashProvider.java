package com.view.dazhu.dazhu.presenter;

/**
 * 开机页请求
 */
public class SplashProvider extends BaseProvider {
}
