package com.daltedex.smartdialer.touchlife;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * Asks the host's server for one experiment's value at once (not the Controller's periodic query),
 * on a network thread; the callback runs on that thread.
 */
public class ExpImmeController {
    private static final String TAG = "ExpImmeController";

    public interface ExpImmeCb {
        void onSuc(String s);

        void onRequestFail();
    }

    public static void queryInThread(final String experiment, final ExpImmeCb cb) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String value;
                try {
                    value = NetHandler.getInst().queryExperiment(experiment);
                } catch (Exception e) {
                    TLog.w(TAG, "queryInThread %s: %s", experiment, e);
                    cb.onRequestFail();
                    return;
                }
                cb.onSuc(value);
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
