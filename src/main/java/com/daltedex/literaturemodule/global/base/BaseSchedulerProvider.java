/*
 * Supplies computation, IO and UI RxJava schedulers behind one interface.
 */
package com.daltedex.literaturemodule.global.base;

import io.reactivex.Scheduler;

/**
 * 用于获取所需线程
 */
public interface BaseSchedulerProvider {
    Scheduler computation();
    Scheduler io();
    Scheduler ui();
}
