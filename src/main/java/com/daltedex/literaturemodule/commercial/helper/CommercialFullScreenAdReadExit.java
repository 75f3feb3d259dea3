/*
 * Shows a preloaded full-screen video ad on the read-exit screen and relays its events.
 * startFullVideoAD takes the AD and the video ad that CommercialFullScreenAdReadExitEngine loaded
 * earlier. It registers this object as the interaction listener and shows the video on the
 * context, which must be a ReadExitActivity. Exposure and click events go to AdEventManager with
 * the stored AD, and closing the video calls ReadExitCallback.finishAd. onDestroy resets the
 * shared engine so a later fetch starts fresh.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.activity.ReadExitActivity;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

public class CommercialFullScreenAdReadExit implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public static final String TAG = "Liter.AD.CommercialFullScreenAdReadExit";
    private Context mContext;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private ReadExitCallback mCallback;

    private AD mAD;

    public CommercialFullScreenAdReadExit(Context context, ReadExitCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void startFullVideoAD() {
        TLog.i(TAG, "startFullVideoAD");
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }

        // get ad from ad engine
        mAD  = CommercialFullScreenAdReadExitEngine.getInst().getAD();
        mTTFullScreenVideoAd = CommercialFullScreenAdReadExitEngine.getInst().getFullScreenAd();
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
            // The cast throws ClassCastException if the context is not a ReadExitActivity.
            mTTFullScreenVideoAd.showFullScreenVideoAd((ReadExitActivity) mContext);
            // Only the local reference is dropped. The engine keeps its copy until resetAd, so
            // calling this again before onDestroy takes the same ad again.
            mTTFullScreenVideoAd = null;
        }
    }

    public void onDestroy() {
        CommercialFullScreenAdReadExitEngine.getInst().resetAd();
    }

    @Override
    public void onAdShow() {
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_FULL_SCREEN_VIDEO_EXIT_ADS, null, mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_FULL_SCREEN_VIDEO_EXIT_ADS, null, mAD);
    }

    @Override
    public void onAdClose() {
        finish();
    }

    @Override
    public void onVideoComplete() {
        // Once the video ends or is skipped the AD is dropped, so a later show or click event is
        // reported with a null AD.
        mAD = null;
    }

    @Override
    public void onSkippedVideo() {
        mAD = null;
    }

    private void finish() {
        if (mCallback != null) {
            mCallback.finishAd();
        }
    }

    public interface ReadExitCallback {
        void finishAd();
    }
}
