/*
 * Runtime permission checks bound to one activity. Each check returns true when the permission is
 * already granted. Otherwise it starts a system request, whose answer arrives later in the
 * activity's onRequestPermissionsResult, tagged with the request code.
 */
package com.bradavia.cywl.utils.system;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限: 已有返回 true, 没有则向用户申请并返回 false
 */
public class PermissionsUtils {
    private Activity activity;

    public PermissionsUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean storage() {
        // Request codes 1 and 2 let the activity tell the storage and location answers apart.
        return check(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean location() {
        return check(2, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // 8.0 以上安装未知来源应用; 未允许时系统安装器会引导用户打开
    public boolean installApk() {
        // The per-app install permission exists only from API 26, so older devices always return
        // true.
        return Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls();
    }

    private boolean check(int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // false means "not granted yet", not "denied". The caller must retry after the result
        // callback.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
