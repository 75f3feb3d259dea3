package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.daltedex.literaturemodule.notifcation.RunningNotiManager;
import com.daltedex.smartdialer.assist.ActiveRecordManager;

/**
 * Tells the host's managers when the app comes to the front (its first screen starts) and when
 * the user leaves it (its last screen stops): the second-day active mark hears both, and leaving
 * posts the keep-reading notification.
 */
class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    private int mStarted;
    private boolean mChangingConfig;

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0 && !mChangingConfig) {
            ActiveRecordManager.getInstance().onAppForeground();
        }
        mChangingConfig = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mChangingConfig = activity.isChangingConfigurations();
        if (--mStarted == 0 && !mChangingConfig) {
            ActiveRecordManager.getInstance().onAppBackground();
            RunningNotiManager.getInstance(activity).showRunningNotification();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
