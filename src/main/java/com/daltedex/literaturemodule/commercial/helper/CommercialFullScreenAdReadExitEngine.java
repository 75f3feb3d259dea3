/*
 * Process-wide holder that preloads the read-exit full-screen video ad before it is needed.
 * fetchAd creates the presenter lazily and asks it to fetch. renderAd keeps the first delivered ad
 * whose raw object is a TTFullScreenVideoAd, and getAD and getFullScreenAd hand that pair to the
 * screen that shows it. resetAd clears the pair and destroys the presenter, so the next fetchAd
 * builds a new one.
 */
package com.daltedex.literaturemodule.commercial.helper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;
import com.daltedex.literaturemodule.global.App;

import java.util.List;

public class CommercialFullScreenAdReadExitEngine implements IAdView  {
    private static final String TAG = "CommercialFullScreenAdReadExitEngine";

    public static CommercialFullScreenAdReadExitEngine sInst;
    private CommercialAdPresenter mFullVideoCommercialAdPresenter;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private AD mAD;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CommercialFullScreenAdReadExitEngine getInst(){
        if (sInst == null) {
            sInst = new CommercialFullScreenAdReadExitEngine();
        }
        return sInst;
    }

    public void fetchAd() {
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }
        if (null == mFullVideoCommercialAdPresenter) {
            // Uses the application context rather than a screen's, so the long-lived singleton
            // holds no activity.
            mFullVideoCommercialAdPresenter = new CommercialAdPresenter(App.Companion.getContext(), AdsConst.TYPE_FULL_SCREEN_VIDEO_EXIT_ADS, this, 3);
        }
        if (mFullVideoCommercialAdPresenter != null) {
            mFullVideoCommercialAdPresenter.fetchIfNeeded();
        }
    }

    public TTFullScreenVideoAd getFullScreenAd() {
        return mTTFullScreenVideoAd;
    }

    public AD getAD() {return mAD; }

    public void resetAd(){
        mAD = null;
        mTTFullScreenVideoAd = null;
        if (mFullVideoCommercialAdPresenter != null) {
            mFullVideoCommercialAdPresenter.onDestroy();
            // Nulling the presenter after destroying it makes fetchAd create a fresh one instead
            // of reusing a destroyed presenter.
            mFullVideoCommercialAdPresenter = null;
        }
    }

    @Override
    public void renderAd(List<AD> mAds) {
        // An empty batch, or one without a full-screen video, leaves the previously stored pair
        // unchanged.
        if (!CommercialUtil.isEmpty(mAds)) {
            TLog.i(TAG, "renderAd full screen ads: " + mAds);
            for (AD ad : mAds) {
                if (ad.getRaw() instanceof TTFullScreenVideoAd) {
                    TLog.i(TAG, "save full screen ad success!!");
                    mAD = ad;
                    mTTFullScreenVideoAd = (TTFullScreenVideoAd) ad.getRaw();
                    break;
                }
            }
        }
    }
}
