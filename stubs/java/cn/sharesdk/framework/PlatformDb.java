// Stand-in for ShareSDK's PlatformDb: nothing is signed in here, so every value is empty.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserIcon() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserGender() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public long getExpiresIn() {
        return 0;
    }

    public long getExpiresTime() {
        return 0;
    }
}
