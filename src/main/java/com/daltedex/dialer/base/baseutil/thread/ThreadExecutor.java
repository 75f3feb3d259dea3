package com.daltedex.dialer.base.baseutil.thread;

/**
 * Runs work off the main thread, now or after a delay.
 */
public class ThreadExecutor {

    public static void execute(Runnable runnable) {
        BackgroundExecutor.execute(runnable, BackgroundExecutor.ThreadType.CALCULATION);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        BackgroundExecutor.execute(runnable, delayMillis, BackgroundExecutor.ThreadType.CALCULATION);
    }
}
