package com.daltedex.smartdialer.listener;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.daltedex.smartdialer.model.ModelManager;

import java.util.List;

/**
 * What is on top of the screen.
 */
public class BalloonLauncher {

    /**
     * The class name of the activity on top of the running tasks ("" when none is known); before
     * Lollipop this names any app's activity, since then only the app's own.
     */
    public static String getTopActivityPreLollipop() {
        ActivityManager manager = (ActivityManager) ModelManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        try {
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                return top == null ? "" : top.getClassName();
            }
        } catch (SecurityException e) {
            // the tasks are not ours to see
        }
        return "";
    }
}
