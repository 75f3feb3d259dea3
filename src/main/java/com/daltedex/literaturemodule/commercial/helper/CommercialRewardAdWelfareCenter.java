/*
 * Loads welfare reward video ads through a CommercialAdPresenter and plays the first suitable one
 * it delivers. fetchAndStartRewardAD asks the presenter to fetch, and the presenter hands the
 * results back through renderAd. renderAd registers this object as the ad's interaction listener
 * and starts playback. Show and bar-click events are then reported to AdEventManager with the
 * saved AD, and video completion is passed on to the IVideoAdCallback. onDestroy releases the
 * presenter.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.reward.interfaces.IVideoAdCallback;

import java.util.List;

public class CommercialRewardAdWelfareCenter implements TTRewardVideoAd.RewardAdInteractionListener, IAdView {

    public static final String TAG = "Liter.AD.CommercialRewardAdWelfareCenter";

    private Context mContext;
    /**
     * Told only about video completion; it may be null, which onVideoComplete checks.
     */
    private IVideoAdCallback mVideoAdCallback;

    /**
     * Built with this object as its view, so fetched ads come back through renderAd.
     */
    private CommercialAdPresenter mRewardCommercialAdPresenter;
    private TTRewardVideoAd mTtRewardVideoAd;
    /**
     * The AD being played; it is passed to the exposure and click reports and cleared when the
     * video completes.
     */
    private AD mAD;

    public CommercialRewardAdWelfareCenter(Context context, IVideoAdCallback videoAdCallback) {
        mContext = context;
        mVideoAdCallback = videoAdCallback;
        mRewardCommercialAdPresenter = new CommercialAdPresenter(mContext,
                AdsConst.TYPE_WELFARE_REWARD_VIDEO_ADS, this,
                1);
    }

    public void fetchAndStartRewardAD() {
        mRewardCommercialAdPresenter.fetchIfNeeded();
    }

    /**
     * Uses the first entry whose raw object is a reward video ad and ignores the rest; a null or
     * empty list does nothing. The context is cast to Activity, so the constructor must receive an
     * Activity. Only mAD is kept after the show call, for the exposure and click reports.
     */
    @Override
    public void renderAd(List<AD> ads) {
        if (!CommercialUtil.isEmpty(ads)) {
            TLog.i(TAG, "renderAd reward ads: " + ads);
            for (AD ad : ads) {
                if (ad.getRaw() instanceof TTRewardVideoAd) {
                    TLog.i(TAG, "save mTtRewardVideoAd success!!");
                    mAD = ad;
                    mTtRewardVideoAd = (TTRewardVideoAd) ad.getRaw();
                    if (mTtRewardVideoAd != null) {
                        mTtRewardVideoAd.setRewardAdInteractionListener(this);
                        mTtRewardVideoAd.showRewardVideoAd((Activity) mContext);
                        mTtRewardVideoAd = null;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG, "renderAd onAdShow");
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_WELFARE_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_WELFARE_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdClose() {
        TLog.i(TAG, "renderAd onAdClose");
    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG, "renderAd onVideoComplete");
        if (mVideoAdCallback != null) {
            mVideoAdCallback.onVideoComplete();
        }
        mAD = null;
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {
    }

    /**
     * Call when the owner is destroyed so the presenter can release its work.
     */
    public void onDestroy() {
        if (mRewardCommercialAdPresenter != null) {
            mRewardCommercialAdPresenter.onDestroy();
        }
    }

}
