/*
 * Holds app-wide settings as static fields. Fixed limits and timings are final constants, while
 * the base URL prefix and the isChangeHttp flag can be changed by any code at run time.
 */
package com.bradavia.cywl.constant;

public class AppSetting {
    private static String httpData = "http://";
    public static boolean isChangeHttp = false;
    public static final boolean DEBUG = true;
    public static final boolean SHOWLOG = true;
    // app 最大購買數量
    public static final int MAX_NUM_GOODS = 500;


    public static final int PAGESIZE = 1000;


    public static final long TOPREFRESHTIME =180000L;


    /**
     * This evaluates to 180000 ms, the same value as TOPREFRESHTIME.
     */
    public static final long REFRESHTIME = 3 * 60 * 1000;
    public static final int CLIENT = 17;

    public static String getHttpData() {
        return httpData;
    }

    public static void setHttpData(String httpData) {
        AppSetting.httpData = httpData;
    }
}
