/*
 * Fetches a full-screen video ad for unlocking pages on the reading screen and shows it as soon as
 * it arrives. fetchAndStartFullVideoAD asks the presenter when the ad gate is open and unlock
 * video ads are enabled. renderAd picks the first full-screen video in the batch and shows it; if
 * there is none, it tells ReadActivity to refresh its locked pages right away. This object then
 * listens to the video: show and click events go to AdEventManager. Completion, skipping, or
 * closing after a shown but incomplete video each call OnLockPageListChanged on the ReadActivity
 * context.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialFullScreenAdUnlock implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, IAdView {
    public static final String TAG = "Liter.AD.CommercialFullScreenAdUnlock";
    private Context mContext;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private CommercialAdPresenter mFullVideoCommercialAdPresenter;

    private AD mAD;
    // bit 1: ad shown, bit 2: video completed
    private int mAdStatus;
    public CommercialFullScreenAdUnlock(Context context) {
        mContext = context;
        mFullVideoCommercialAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS, this, 3);
    }

    public void fetchAndStartFullVideoAD() {
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }

        if (AdIntervalUtil.isUnlockRewardVideoADOpen()) {
            mFullVideoCommercialAdPresenter.fetchIfNeeded();
        }
    }

    @Override
    public void renderAd(List<AD> mAds) {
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

        // When no video is available the reader is not left waiting: the lock list is refreshed
        // immediately, the same call a finished video makes.
        if (mTTFullScreenVideoAd == null) {
            TLog.i(TAG, "fetch no full screen ads TTTTTT");
            ((ReadActivity) mContext).OnLockPageListChanged();
        } else {
            startFullVideoAD();
        }
    }

    public void startFullVideoAD() {
            TLog.i(TAG, "startFullVideoAD");
            if (mTTFullScreenVideoAd != null) {
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
                // Requires the context to be a ReadActivity. The reference is dropped after
                // showing, so the same video cannot be shown twice.
                mTTFullScreenVideoAd.showFullScreenVideoAd((ReadActivity) mContext);
                mTTFullScreenVideoAd = null;
            }
    }

    public void onDestroy() {
        if (mFullVideoCommercialAdPresenter != null) {
            mFullVideoCommercialAdPresenter.onDestroy();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ad feedback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onAdShow() {
        // Assigning instead of OR-ing clears the completion bit, so each showing starts at status
        // 1.
        mAdStatus = 1;
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdClose() {
        // unlock if the ad was shown but the video did not complete
        if ((mAdStatus & 1) == 1 && (mAdStatus & 2) != 2) {
            unlock();
        }
    }

    @Override
    public void onVideoComplete() {
        // The bit is set before unlocking so that the later onAdClose sees status 3 and does not
        // unlock a second time.
        mAdStatus |= 2;
        unlock();
    }

    @Override
    public void onSkippedVideo() {
        mAD = null;
        ((ReadActivity) mContext).OnLockPageListChanged();
    }

    private void unlock() {
        // With the AD dropped, any later event for this showing reports a null AD.
        mAD = null;
        ((ReadActivity) mContext).OnLockPageListChanged();
    }
}
