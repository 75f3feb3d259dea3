/*
 * Hands every caller the same lazily built OkHttp ConnectionPool through INSTANCE, so clients
 * built with it share idle connections.
 */
package com.daltedex.literaturemodule.data.net;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.ConnectionPool;

public final class SharedOkHttpConnectPool {

    public static final SharedOkHttpConnectPool INSTANCE = new SharedOkHttpConnectPool();
    private static volatile ConnectionPool sInst;

    private SharedOkHttpConnectPool() {

    }

    public final ConnectionPool getInst() {
        if (sInst == null) {
            synchronized (SharedOkHttpConnectPool.class) {
                if (sInst == null) {
                    // At most 20 idle connections are kept, each evicted after 5 minutes unused.
                    sInst = new ConnectionPool(20, 5, TimeUnit.MINUTES);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        return sInst;
    }
}
