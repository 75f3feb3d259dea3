package com.daltedex.literaturemodule.global;

import com.daltedex.literaturemodule.global.log.Log;

import io.reactivex.b.h;
import io.reactivex.q;
import io.reactivex.t;

import java.util.concurrent.TimeUnit;

/**
 * 重试策略
 */
public final class RetryWithDelay implements h<q<? extends Throwable>, q<?>> {
    private static final String TAG = RetryWithDelay.class.getSimpleName();
    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * The count lives on this instance and goes up with every error routed through it. For
     * example, with maxRetries 3, errors one to three are logged and delayed by retryDelayMillis,
     * and the fourth goes to q.a(throwable).
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public q<?> apply(q<? extends Throwable> errorObservable) throws Exception {
        return errorObservable.a(new h<Throwable, t<?>>() {
            @Override
            public t<?> apply(Throwable throwable) throws Exception {
                // The pre-increment means the first error is counted as retry 1, so maxRetries 0
                // never retries.
                if (++retryCount <= maxRetries) {
                    Log.INSTANCE.e(TAG, "get error, it will try after " + retryDelayMillis
                            + " millisecond, retry count " + retryCount);
                    return q.b(retryDelayMillis,
                            TimeUnit.MILLISECONDS);
                }
                return q.a(throwable);
            }
        });
    }
}
