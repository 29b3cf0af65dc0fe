/*
 * Reads the installed app's version name for display.
 */
package com.bradavia.cywl.utils.system;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    // 当前安装的版本名
    public static String getAppVersion(Context context) {
        try {
            return "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing if the package lookup fails.
            return "";
        }
    }
}
