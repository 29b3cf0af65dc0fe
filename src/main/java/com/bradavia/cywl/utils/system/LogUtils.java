/*
 * Writes info-level logs under a shared tag, only while AppSetting.SHOWLOG is on, so all logging
 * can be switched off in one place.
 */
package com.bradavia.cywl.utils.system;

import android.util.Log;

import com.bradavia.cywl.constant.AppSetting;

public class LogUtils {

    private static final String TAG = "cywl";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (AppSetting.SHOWLOG) {
            Log.i(tag, msg);
        }
    }
}
