package com.daltedex.smartdialer.performance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Watches the app's activities: which one is on top, and whether that is an ad SDK's web page.
 * Registered on the application by getInst's first call.
 */
public class MemoryMonitor implements Application.ActivityLifecycleCallbacks {
    private static MemoryMonitor sInst;
    private WeakReference<Activity> mTop = new WeakReference<>(null);

    public static synchronized MemoryMonitor getInst() {
        if (sInst == null) {
            sInst = new MemoryMonitor();
            ((Application) com.daltedex.smartdialer.TPApplication.getAppContext().getApplicationContext())
                    .registerActivityLifecycleCallbacks(sInst);
        }
        return sInst;
    }

    /** The name of the activity on top, or "" when none is. */
    public String getTopLiveActivity() {
        Activity top = mTop.get();
        return top == null || top.isFinishing() ? "" : top.getClass().getName();
    }

    /** Whether the activity on top is an ad SDK's page (not one of the app's own). */
    public boolean isInSdkAdWeb() {
        String top = getTopLiveActivity();
        return !top.isEmpty() && !top.startsWith("com.daltedex.");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTop = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTop.get() == activity) {
            mTop = new WeakReference<>(null);
        }
    }
}
