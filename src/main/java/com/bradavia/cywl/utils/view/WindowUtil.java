/*
 * Changes an activity window's alpha to dim it behind a popup.
 */
package com.bradavia.cywl.utils.view;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtil {

    //弹窗时调暗界面，1 为恢复
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // 0 is fully transparent and 1 is normal. Popups here use 0.6.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
