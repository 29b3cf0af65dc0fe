/*
 * Shows short toasts with the application context, so no activity is needed.
 */
package com.bradavia.cywl.utils.view;

import android.widget.Toast;

import com.bradavia.cywl.App;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
