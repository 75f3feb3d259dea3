package com.daltedex.dialer.base.baseutil.thread;

import android.os.Looper;

/**
 * Runs work off the main thread: in place when already off it, else in the background.
 */
public class ThreadUtil {

    public static void runInNonUIThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runnable.run();
        } else {
            BackgroundExecutor.execute(runnable, BackgroundExecutor.ThreadType.CALCULATION);
        }
    }
}
