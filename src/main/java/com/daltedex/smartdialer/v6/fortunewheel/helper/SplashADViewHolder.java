/*
 * Runs one splash ad request for a fixed tu value: it clears the container, records the request
 * with SSPStat, starts an optional timeout on the main looper and asks AdsUtils to show the ad.
 * Two flags, shared by the timeout and the ad callbacks, keep the outcomes consistent. After an
 * error or timeout has been reported, a late presentation is ignored and no further error is sent.
 * Once the ad is presented, the timeout no longer fires. Clicks and dismissals are passed on by
 * closing the given Closeables.
 */
package com.daltedex.smartdialer.v6.fortunewheel.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

import java.io.Closeable;
import java.io.IOException;

/**
 * Shows a platform's splash ad in a container and reports it: shown, timed over, failed (also
 * when it is not shown within the timeout); the close Closeable hears its dismissal, the click
 * Closeable each click.
 */
public class SplashADViewHolder {
    private static final String TAG = "SplashADViewHolder";

    public interface IADListener {
        void onADError(String error);

        void onSplashADshow();

        void onADTimeOver();
    }

    private final Activity mActivity;
    private final int mTu;
    private final ViewGroup mContainer;
    private final Closeable mClose;
    private final Closeable mClick;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the ad is shown; after that the timeout does nothing, and onADTimeOver is passed
     * on.
     */
    private boolean mPresented;
    /**
     * Set when an error or timeout has been reported, so later errors and a late presentation are
     * dropped.
     */
    private boolean mDone;

    public SplashADViewHolder(Activity activity, int tu, ViewGroup container, Closeable close, Closeable click) {
        mActivity = activity;
        mTu = tu;
        mContainer = container;
        mClose = close;
        mClick = click;
    }

    /** clickable: whether the ad takes taps (else its clicks are not passed on). */
    public void showPlatformAd(final int platform, String placementId, int timeout, final boolean clickable,
                               final IADListener listener) {
        mContainer.removeAllViews();
        // The request is recorded before loading, and onADReady later records the fill against it.
        SSPStat.getInst().request(platform, mTu, 1, placementId);
        // A timeout of 0 or less sets no timer, so only the ad network's own error ends a failed
        // load. Example: a timeout of 3000 posts the check 3000 ms later on the main thread.
        if (timeout > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timeout fires only if the ad has neither been shown nor already failed.
                    if (!mPresented && !mDone) {
                        mDone = true;
                        listener.onADError("timeout");
                    }
                }
            }, timeout);
        }
        AdsUtils.splash(mActivity, mContainer, platform, placementId, new ADListener() {
            @Override
            public void onADReady() {
                SSPStat.getInst().filled(platform, mTu, 1);
            }

            @Override
            public void onADPresent() {
                if (mDone) {
                    return;
                }
                mPresented = true;
                listener.onSplashADshow();
            }

            @Override
            public void onADClicked() {
                // When clickable is false, clicks are passed to no one.
                if (clickable) {
                    close(mClick);
                }
            }

            @Override
            public void onADDismissed() {
                // A dismissal closes the close Closeable whatever the flags say.
                close(mClose);
            }

            @Override
            public void onADError(String errorMsg) {
                if (!mDone) {
                    mDone = true;
                    listener.onADError(errorMsg);
                }
            }

            @Override
            public void onADTimeOver() {
                // A time-over before presentation is ignored, so the listener hears it only for an
                // ad that was shown.
                if (mPresented) {
                    listener.onADTimeOver();
                }
            }
        });
    }

    /**
     * An IOException from close is printed and swallowed, so a failing Closeable does not break
     * the ad callback.
     */
    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            TLog.printStackTrace(e);
        }
    }
}
