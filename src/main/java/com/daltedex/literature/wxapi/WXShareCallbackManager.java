/*
 * Keeps one lazily created shared instance whose methods log each share outcome with its
 * transaction and, on failure, its error code and text.
 */
package com.daltedex.literature.wxapi;

import com.daltedex.base.tplog.TLog;

/**
 * Where WXEntryActivity reports the outcome of each WeChat share, by its transaction.
 */
public class WXShareCallbackManager {

    private static final String TAG = "WXShareCallbackManager";

    /**
     * The volatile field and the second null check inside the lock mean only one instance is ever
     * created, and once it is set, threads skip the lock and still see it fully built.
     */
    private static volatile WXShareCallbackManager sInst;

    public static WXShareCallbackManager getInst() {
        if (sInst == null) {
            synchronized (WXShareCallbackManager.class) {
                if (sInst == null) {
                    sInst = new WXShareCallbackManager();
                }
            }
        }
        return sInst;
    }

    private WXShareCallbackManager() {
    }

    public void onShareSucceed(String transaction) {
        TLog.i(TAG, "onShareSucceed transaction=%s", transaction);
    }

    public void onShareFail(String transaction, int errCode, String errStr) {
        TLog.i(TAG, "onShareFail transaction=%s, errCode=%s, errStr=%s", transaction, errCode, errStr);
    }
}
