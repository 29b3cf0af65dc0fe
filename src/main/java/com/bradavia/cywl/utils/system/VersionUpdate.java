/*
 * App update flow driven by two dialogs. upDataApp shows the offer (label 1), and its dismissal
 * starts downLoadApk. That method copies the APK on an IO thread into the app's files directory,
 * then returns to the UI thread. There it records the version and shows the install prompt (label
 * 2). Dismissing the install prompt hands the file to the system installer through a FileProvider
 * URI.
 */
package com.bradavia.cywl.utils.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.bradavia.cywl.R;
import com.bradavia.cywl.dialog.Dialog_Custom;
import com.bradavia.cywl.utils.text.SharedUtil;
import com.bradavia.cywl.utils.view.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import io.reactivex.schedulers.Schedulers;

/**
 * 版本更新: 提示更新, 后台下载安装包到应用文件目录, 交给系统安装
 */
public class VersionUpdate implements Dialog_Custom.ICustomDialog {
    private Activity activity;
    /**
     * Version being downloaded. It is saved to preferences only after a complete download.
     */
    private String versionName;
    /**
     * Download URL kept between upDataApp and the label-1 dismissal.
     */
    private String url;

    public VersionUpdate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lets a caller set the version before calling downLoadApk directly for a silent download.
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void upDataApp(String url, String msg, boolean isAuto, String versionName) {
        this.url = url;
        this.versionName = versionName;
        // Label 1 marks the update offer in onDismiss.
        new Dialog_Custom(activity, this, "发现新版本 " + versionName + "\n" + msg, "立即更新", 1).showDialog();
    }

    // isShow: 下载时提示, 下载完成后询问安装; 否则静默下载, 下次检查更新时询问安装
    public void downLoadApk(final boolean isShow, final String url) {
        if (isShow) {
            ToastUtils.showToast("正在下载新版本");
        }
        // Captured before the background task, so a later setVersionName does not change what gets
        // recorded for this download.
        final String name = versionName;
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    FileOutputStream out = new FileOutputStream(apk());
                    byte[] buf = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    // Preferences and dialogs are handled back on the UI thread after the file is
                    // fully written.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Saving the version name only after a full copy marks update.apk as
                            // ready for that version.
                            SharedUtil.instance().saveString("versionName", name);
                            if (isShow) {
                                new Dialog_Custom(activity, VersionUpdate.this, activity.getString(R.string.update_text), "安装", 2).showDialog();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether network or file, only shows a toast. A partial
                    // update.apk may be left behind, but the version name is not saved.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("下载新版本失败");
                        }
                    });
                }
            }
        });
    }

    private File apk() {
        // Fixed name in the app-private files directory, so each download overwrites the last one.
        return new File(activity.getFilesDir(), "update.apk");
    }

    @Override
    public void onDismiss(int label) {
        if (label == 1) {
            downLoadApk(true, url);
        } else if (label == 2) {
            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Read permission lets the installer open the content URI. NEW_TASK starts it as its
            // own task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
