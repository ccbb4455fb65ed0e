/*
 * Holds an app version string and the download location of the matching apk.
 */
package com.view.dazhu.dazhu.bean;

/**
 * 升级信息
 */
public class UpdateBean {

    private String version;
    public String apkFileLocation; // 安装包下载地址

    public UpdateBean(String name, String version, String url) {
        this.version = version;
        this.apkFileLocation = url;
    }

    public String getAppVersion() {
        return version;
    }
}
