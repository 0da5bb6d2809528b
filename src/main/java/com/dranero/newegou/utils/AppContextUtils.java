/*
 * Gives global access to the application context and to one shared AppManager that tracks open
 * activities in a stack. addActivity and finishActivity lock the manager while they change the
 * stack. AppExit copies and clears the stack under the lock, then finishes the copied activities
 * outside it.
 */
package com.dranero.newegou.utils;

import android.app.Activity;
import android.content.Context;

import com.dranero.newegou.application.MyNewEgouApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 全局上下文及 Activity 栈管理
 */
public class AppContextUtils {

    /**
     * Created once at class load; the private constructor makes this the only manager.
     */
    private static final AppManager APP_MANAGER = new AppManager();

    public static Context getAppContext() {
        return MyNewEgouApplication.getInstance();
    }

    public static AppManager getAppManager() {
        return APP_MANAGER;
    }

    /**
     * 保存打开中的 Activity，用于退出应用
     */
    public static class AppManager {
        private final Stack<Activity> activityStack = new Stack<>();

        private AppManager() {
        }

        public synchronized void addActivity(Activity activity) {
            // Null and already-tracked activities are ignored, so each activity appears at most
            // once.
            if (activity != null && !activityStack.contains(activity)) {
                activityStack.add(activity);
            }
        }

        /**
         * 移出栈并结束；已在结束或已销毁的不再调用 finish
         */
        public synchronized void finishActivity(Activity activity) {
            if (activity == null) {
                return;
            }
            // The activity is removed from the stack even when it is already finishing or
            // destroyed.
            activityStack.remove(activity);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }

        /**
         * 结束所有 Activity，退出应用
         */
        public void AppExit(Context context) {
            List<Activity> activities;
            synchronized (this) {
                // Working on a snapshot means finish() runs without holding the lock, and the
                // stack is empty as soon as exit starts.
                activities = new ArrayList<>(activityStack);
                activityStack.clear();
            }
            // Walks from the last added to the first, so the newest activity finishes first; only
            // isFinishing is checked here.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
