/*
 * Process-wide registry of open activities, used to close one screen class or the whole app from
 * anywhere. Activities must call addActivity and removeActivity themselves, and the list holds
 * strong references until they are removed.
 */
package com.bradavia.cywl.utils.system;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面, 用于退出应用
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager instance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Walks a copy, so finishing, or a removeActivity call during the loop, cannot change the
        // list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match: subclasses of cls are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void AppExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
