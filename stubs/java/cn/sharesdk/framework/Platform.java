// Stand-in for ShareSDK's Platform: no sign-in or share service runs here, so showUser reports an error.
package cn.sharesdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        // no SSO client here
    }

    public void removeAccount(boolean removeCookie) {
        // nothing is signed in, so nothing to remove
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("no sign-in service here (" + name + ")"));
        }
    }

    @Override
    public String toString() {
        return name;
    }

    /** The values a share would send; toString lists the filled ones. */
    public static class ShareParams {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
