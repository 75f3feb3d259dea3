package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs work off the main thread, on a pool per kind of work, now or after a delay; and gives the
 * matching RxJava schedulers.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO, NETWORK, CALCULATION
    }

    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(4);
    private static final ExecutorService CALCULATION =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private static final Handler DELAY = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable, ThreadType type) {
        pool(type).execute(runnable);
    }

    public static void execute(final Runnable runnable, long delayMillis, final ThreadType type) {
        DELAY.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(runnable, type);
            }
        }, delayMillis);
    }

    public static Scheduler io() {
        return Schedulers.from(IO);
    }

    public static Scheduler network() {
        return Schedulers.from(NETWORK);
    }

    /** For intervals whose work runs in the background. */
    public static Scheduler intervalBg() {
        return Schedulers.computation();
    }

    /** For intervals whose ticks reach the screen. */
    public static Scheduler intervalFg() {
        return AndroidSchedulers.mainThread();
    }

    private static ExecutorService pool(ThreadType type) {
        switch (type) {
            case NETWORK:
                return NETWORK;
            case CALCULATION:
                return CALCULATION;
            default:
                return IO;
        }
    }
}
