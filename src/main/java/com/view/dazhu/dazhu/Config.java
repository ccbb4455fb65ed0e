/*
 * Holds global flags for logging and log upload, and a re-login interval of 30 days, which is
 * 2,592,000,000 ms.
 */
package com.view.dazhu.dazhu;

public class Config {
    /**
     * 日志配置文件，是否开启打印日志
     */
    public static  boolean FUNCTION_OPEN_LOGGER = true;


    public static final boolean FUNCTION_ENABLE_LOGUPLOAD = false;

    /**
     * re-login interval time : millisecond
     */
    public static double RELOGIN_TIME = 30 * 24 * 3600 * 1000L;
}
