/*
 * Sets a RecyclerView up as a vertical list and returns its layout manager.
 */
package com.bradavia.cywl.utils.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyManager {

    // 竖向列表；n 为离屏缓存的条目数
    public static LinearLayoutManager setBase(Context context, RecyclerView recyclerView, int n) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // Off-screen rows kept ready to reuse without rebinding.
        recyclerView.setItemViewCacheSize(n);
        return manager;
    }
}
