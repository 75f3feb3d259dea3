package com.daltedex.literaturemodule.global;

import com.daltedex.literaturemodule.global.log.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 重试策略
 */
public final class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG = RetryWithDelay.class.getSimpleName();
    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * The count lives on this instance and goes up with every error routed through it. For
     * example, with maxRetries 3, errors one to three are logged and delayed by retryDelayMillis,
     * and the fourth goes to Observable.error(throwable).
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errorObservable) throws Exception {
        return errorObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // The pre-increment means the first error is counted as retry 1, so maxRetries 0
                // never retries.
                if (++retryCount <= maxRetries) {
                    Log.INSTANCE.e(TAG, "get error, it will try after " + retryDelayMillis
                            + " millisecond, retry count " + retryCount);
                    return Observable.timer(retryDelayMillis,
                            TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
