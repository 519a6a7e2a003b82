/*
 * Keeps open activities in a list, oldest first. BaseActivity adds each one on create and removes
 * it on destroy. Utility reads size and bottom to tell when back would leave the app.
 */
package com.zensalio.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first: BaseActivity pushes itself in onCreate and pops itself in
 * onDestroy.
 */
public class ActivityStack {

    /**
     * Insertion order is the stack order: index 0 is the oldest activity.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return SingletonHolder._instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void pop(Activity activity) {
        activities.remove(activity);
    }

    public int size() {
        return activities.size();
    }

    public Activity bottom() {
        // Returns null when no activity is open.
        return activities.isEmpty() ? null : activities.get(0);
    }

    private static class SingletonHolder {
        private static ActivityStack _instance = new ActivityStack();
    }
}
