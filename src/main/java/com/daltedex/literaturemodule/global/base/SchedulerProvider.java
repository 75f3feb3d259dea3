package com.daltedex.literaturemodule.global.base;

import io.reactivex.v;

public class SchedulerProvider implements BaseSchedulerProvider {
    private static SchedulerProvider INSTANCE;

    private SchedulerProvider() {
    }

    /**
     * Lazily creates the single instance. Every call takes the class lock, including calls after
     * the instance exists.
     */
    public static synchronized SchedulerProvider getInst() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    @Override
    public v computation() {
        return io.reactivex.e.a.a();
    }

    @Override
    public v io() {
        return io.reactivex.e.a.b();
    }

    @Override
    public v ui() {
        return io.reactivex.android.b.a.a();
    }
}
