/*
 * Holds the content of one share (text, links, title, image and file paths) in a process-wide
 * instance, and turns share action codes into names for logs. Fields start as empty strings, so
 * getters return null only after a setter stores null. getInstace creates the single instance
 * lazily under the class lock, and its values stay until they are overwritten.
 */
package com.view.dazhu.dazhu.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 分享内容（单例）
 */
public class ResourcesManager {

    private static ResourcesManager instance;

    private String text = "";
    private String url = "";
    private String titleUrl = "";
    private String imageUrl = "";
    private String title = "";
    private String sharedID = "";
    private String imagePath = "";
    private String filePath = "";

    /**
     * Synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized ResourcesManager getInstace(Context context) {
        if (instance == null) {
            instance = new ResourcesManager();
        }
        return instance;
    }

    public static String actionToString(int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            return "ACTION_USER_INFOR";
        } else if (action == Platform.ACTION_SHARE) {
            return "ACTION_SHARE";
        }
        // Other codes fall back to a name that keeps the number, e.g. 9 gives UNKNOWN_ACTION_9.
        return "UNKNOWN_ACTION_" + action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSharedID() {
        return sharedID;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
