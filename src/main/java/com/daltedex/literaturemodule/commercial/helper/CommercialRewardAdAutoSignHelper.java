/*
 * Fetches a reward video for the auto-sign flow, plays it as soon as it arrives, and reports
 * completion to a caller-supplied IVideoAdCallback. fetchAndStartRewardAD asks the
 * CommercialAdPresenter to fetch. The ads come back through renderAd, which keeps the first
 * TTRewardVideoAd, shows it on the Activity and registers this object for its playback callbacks.
 * Exposure and click events go to AdEventManager under the auto-sign reward type.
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

public class CommercialRewardAdAutoSignHelper implements TTRewardVideoAd.RewardAdInteractionListener, IAdView {

    public final static String TAG = "Liter.AD.CommercialRewardAdAutoSignHelper";

    private Context mContext;
    /**
     * May be null; in that case completion is only logged.
     */
    private IVideoAdCallback mVideoAdCallback;

    private AD mAD;

    private CommercialAdPresenter mRewardCommercialAdPresenter; // 奖励视频广告的Presenter
    private TTRewardVideoAd mTtRewardVideoAd; // 奖励视频的穿山甲的TT Ad

    public CommercialRewardAdAutoSignHelper(Context context, IVideoAdCallback videoAdCallback) {
        mContext = context;
        mVideoAdCallback = videoAdCallback;
        mRewardCommercialAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_AUTOSIGN_REWARD_VIDEO_ADS, this, 1);
    }

    /**
     * 拉取激励广告
     */
    public void fetchAndStartRewardAD() {
        // No interval or switch check is made here; whether a request actually goes out is left to
        // the presenter.
        mRewardCommercialAdPresenter.fetchIfNeeded();
    }

    @Override
    public void renderAd(List<AD> ads) {
        if (CommercialUtil.isEmpty(ads)) {
            return;
        }
        TLog.i(TAG, "renderAd reward ads: " + ads);

        for (AD ad : ads) { // try to get TTRewardVideoAd
            if (ad.getRaw() instanceof TTRewardVideoAd) {
                TLog.i(TAG, "save mTtRewardVideoAd success!!");
                mAD = ad;
                mTtRewardVideoAd = (TTRewardVideoAd) ad.getRaw();
                break;
            }
        }

        // Playing in the same call means a delivered ad leads straight to the video. The field is
        // nulled after showing, so a later renderAd with no TT ad shows nothing rather than
        // replaying this one.
        if (mTtRewardVideoAd != null) { // if ads exist, start ad
            mTtRewardVideoAd.setRewardAdInteractionListener(this);
            // mContext must be an Activity, or this cast throws.
            mTtRewardVideoAd.showRewardVideoAd((Activity) mContext);
            mTtRewardVideoAd = null;
        }
    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG, "renderAd onVideoComplete");
        if (mVideoAdCallback != null) {
            mVideoAdCallback.onVideoComplete();
        }
        // Cleared after the callback runs, so events reported after completion, such as a late bar
        // click, carry a null AD.
        mAD = null;
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG, "renderAd onAdShow");
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_AUTOSIGN_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_AUTOSIGN_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdClose() {
        TLog.i(TAG, "renderAd onAdClose");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    public void onDestroy() {
        if (mRewardCommercialAdPresenter != null) {
            mRewardCommercialAdPresenter.onDestroy();
        }
    }
}
