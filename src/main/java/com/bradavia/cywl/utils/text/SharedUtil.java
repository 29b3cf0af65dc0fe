/*
 * Lazily created singleton over the app's private "cywl" SharedPreferences, read and written as
 * strings.
 */
package com.bradavia.cywl.utils.text;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradavia.cywl.App;

public class SharedUtil {

    private static SharedUtil sharedUtil;

    public static synchronized SharedUtil instance() {
        if (sharedUtil == null)
            sharedUtil = new SharedUtil();
        return sharedUtil;
    }

    // 每次取当前应用的, 应用重新创建后不会读到旧的
    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences("cywl", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk asynchronously, but the in-memory value is visible to the next
        // getString at once.
        sp().edit().putString(key, value).apply();
    }
}
