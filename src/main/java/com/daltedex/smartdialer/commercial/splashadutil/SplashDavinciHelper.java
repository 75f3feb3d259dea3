/*
 * Wraps one splash request: the constructor only stores the activity, slot number, splash view and
 * listener, and fetchAd does the work by handing the splash view's ad frame to AdsUtils.splash. Of
 * the six ad callbacks, only presentation, error and time-over reach the listener; ready, click
 * and dismissal are dropped.
 */
package com.daltedex.smartdialer.commercial.splashadutil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.smartdialer.v6.fortunewheel.helper.SplashADViewHolder;
import com.light.novel.R;

/**
 * Fetches the host's own (DaVinci, platform 1) splash ad for a slot into the splash view's ad
 * frame, and reports it shown, timed over or failed.
 */
public class SplashDavinciHelper {
    public static final int PLATFORM_DAVINCI = 1;

    private final Activity mActivity;
    private final int mTu;
    private final View mSplashView;
    private final SplashADViewHolder.IADListener mListener;

    public SplashDavinciHelper(Activity activity, int tu, View splashView, SplashADViewHolder.IADListener listener) {
        mActivity = activity;
        mTu = tu;
        mSplashView = splashView;
        mListener = listener;
    }

    public void fetchAd() {
        ViewGroup frame = (ViewGroup) mSplashView.findViewById(R.id.a_l);
        // Clears whatever an earlier call left in the frame, so the new ad is not stacked on top
        // of old views.
        frame.removeAllViews();
        // The ad key is built from the slot number; slot 7, for example, gives "davinci_7".
        AdsUtils.splash(mActivity, frame, PLATFORM_DAVINCI, "davinci_" + mTu, new ADListener() {
            @Override
            public void onADReady() {
            }

            @Override
            public void onADPresent() {
                mListener.onSplashADshow();
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADDismissed() {
            }

            @Override
            public void onADError(String errorMsg) {
                mListener.onADError(errorMsg);
            }

            @Override
            public void onADTimeOver() {
                mListener.onADTimeOver();
            }
        });
    }
}
