/*
 * Logs the lifecycle owner at debug level when the reading screen is created and destroyed, and
 * does nothing else, so it only traces the order of those two events.
 */
package com.daltedex.literaturemodule.book.read.life;

import android.arch.lifecycle.LifecycleOwner;

import com.daltedex.literaturemodule.global.log.Log;

/**
 * Follows the reading screen's creation and destruction.
 */
public class ReadActivityLifecycleObserver implements IReadActivityLifecleObserver {

    private static final String TAG = "ReadActivityLifecycleObserver";

    @Override
    public void onCreate(LifecycleOwner owner) {
        Log.INSTANCE.d(TAG, "onCreate : owner=" + owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Log.INSTANCE.d(TAG, "onDestroy : owner=" + owner);
    }
}
