/*
 * Runs once when the process starts, before any screen. It keeps the application Context in a
 * static field, starts LitePal, and loads the server address into AppSetting.
 */
package com.bradavia.cywl;

import android.app.Application;
import android.content.Context;

import com.bradavia.cywl.constant.AppSetting;
import com.bradavia.cywl.utils.text.SharedUtil;

import org.litepal.LitePal;

/**
 * 应用入口: 保存全局 Context, 启动 LitePal, 读回服务器地址
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until onCreate reaches this line.
        context = getApplicationContext();
        // Must run before any LitePal model, such as Admin, CommonSetting or UserMsg, is read or
        // saved.
        LitePal.initialize(this);
        // 首次运行指向本机 8090 端口
        AppSetting.setHttpData(SharedUtil.instance().getString("httpData", AppSetting.getHttpData() + "127.0.0.1:8090/"));
    }

    public static Context getContext() {
        return context;
    }
}
