/*
 * Central table of server endpoints, integer codes used to tag events, and names of JavaScript
 * callback functions. The endpoint strings are non-final statics, and URL_Start_API is built from
 * URL_HOST once at class initialisation. Changing URL_HOST afterwards therefore does not update
 * URL_Start_API.
 */
package com.view.dazhu.dazhu;

public class Constant {

    /**
     * 网络请求地址
     */
    public static String URL_HOST = "http://www.shop.example:8120";

    /**
     * 开机图片
     */
    public static String URL_Start_API = URL_HOST + "/Api/APP/GetStartingData";

    /**
     * 主页地址
     */
    public static String URL_Main = "http://www.shop.example:8100";

    /**
     * Queried by JSProvider.checkUpdate for the latest version record.
     */
    public static String URL_UPDATE = "http://203.0.113.10:8011/api/upgraded/Get/DZDST";

    /**
     * 信息类型
     */
    public static final int MESSAGE = 0xff;
    public static final int MESSAGE_WRITE_EXTERNAL_STORAGE_GRANTED = 0x8;
    public static final int MESSAGE_WRITE_EXTERNAL_STORAGE_DENIED = 0x9;
    public static final int MESSAGE_PAY_REUSLT = 0xee;
    /**
     * Alias of MESSAGE_PAY_REUSLT, so the two codes compare equal and cannot be told apart as
     * event types.
     */
    public static final int PAY_MESSAGE = MESSAGE_PAY_REUSLT;
    public static final int MESSAGE_PAY_SUCCESS = 0xef;
    public static final int MESSAGE_PAY_FAILED = 0xf0;
    public static final int MESSAGE_PAY_CANCEL = 0xf1;
    public static final int MESSAGE_NETWORK = 0xf2;

    public static final int MESSAGE_CHOOSE_METHOD = 0xf3;
    public static final int MESSAGE_REQUEST_METHOD = 0xf4;

    public static final int MESSAGE_CHOOSE_PHOTO = 0xff0b;
    /**
     * Tags the event App posts once the X5 view initialisation reports its result.
     */
    public static final int MESSAGE_X5_INIT = 0x106;

    public static final String METHOD_NAME = "@method_name";
    public static final int CHOOSE = 0xff0a;

    /*one sign js functions name*/
    public static final String JS_FUNCTION_LOGINRESULT = "onLoginResult";
    public static final String JS_FUNCTION_SHARE = "onThirdShareResult";
    public static final String JS_FUNCTION_UPLOAD_AVATAR = "onAvatarUploadResult";
    public static final String JS_FUNCTION_GETDEVICE_ID = "onSystemDeviceIDResult";


    static {
        switch (BuildConfig.BUILD_TYPE) {
            case "release":
                break;
            case "debug":
                break;

        }
    }

}
