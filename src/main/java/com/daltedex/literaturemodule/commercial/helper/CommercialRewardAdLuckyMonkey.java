/*
 * Manages a reward video for the lottery screen in RewardActivity. fetchRewardAD requests ads only
 * while AdIntervalUtil reports reward video open. renderAd keeps the first TTRewardVideoAd, and
 * startRewardAD plays it with this object as listener. After a completed video another fetch is
 * made at once so the next one can be ready, and each close is forwarded to an optional
 * IVideoRewardCallback. Every presenter and event call uses the type from geAdTu, so the fetch and
 * its exposure and click reports stay under one ad type.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.reward.RewardActivity;
import com.daltedex.literaturemodule.reward.interfaces.IVideoRewardCallback;

import java.util.List;

public class CommercialRewardAdLuckyMonkey implements TTRewardVideoAd.RewardAdInteractionListener, IAdView {

    public final static String TAG = "Liter.AD.CommercialRewardAdLuckyMonkey";

    private Context mContext;

    private AD mAD;

    private CommercialAdPresenter mRewardCommercialAdPresenter; // 奖励视频广告的Presenter
    private TTRewardVideoAd mTtRewardVideoAd; // 奖励视频的穿山甲的TT Ad

    /**
     * Optional and set through setCallback; while it is null, onAdClose only logs.
     */
    private IVideoRewardCallback callback;

    public CommercialRewardAdLuckyMonkey(Context context) {
        mContext = context;
        // geAdTu is called from the constructor, but it only returns a constant, so it reads no
        // field that is not yet set.
        mRewardCommercialAdPresenter = new CommercialAdPresenter(mContext, geAdTu(), this, 3);
    }

    /**
     * 拉取激励广告
     */
    public void fetchRewardAD() {
        // When the switch is off, no request is made here and any video already held is left
        // unchanged.
        if (AdIntervalUtil.isRewardVideoADOpen()) {
            mRewardCommercialAdPresenter.fetchIfNeeded();
        }
    }

    public void setCallback(IVideoRewardCallback callback) {
        this.callback = callback;
    }

    private int geAdTu() {
        return AdsConst.TYPE_LOTTERY_REWARD_VIDEO_ADS;
    }

    @Override
    public void renderAd(List<AD> ads) {
        if (CommercialUtil.isEmpty(ads)) {
            return;
        }
        TLog.i(TAG, "renderAd reward ads: " + ads);

        for (AD ad : ads) { // try to get TTRewardVideoAd
            // The first match wins; a list with no TTRewardVideoAd leaves any previously held
            // video in place.
            if (ad.getRaw() instanceof TTRewardVideoAd) {
                TLog.i(TAG, "save mTtRewardVideoAd success!!");
                mAD = ad;
                mTtRewardVideoAd = (TTRewardVideoAd) ad.getRaw();
                break;
            }
        }
    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG, "renderAd onVideoComplete");
        // Cleared before the prefetch; a new AD is stored only when renderAd receives the next
        // list.
        mAD = null;
        fetchRewardAD(); // 预拉取激励广告
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG, "renderAd onAdShow");
        AdEventManager.getInstance().notifyAdExpose(geAdTu(), null, mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(geAdTu(), null, mAD);
    }

    @Override
    public void onAdClose() {
        TLog.i(TAG, "renderAd onAdClose");
        if (callback != null) {
            // Fired on every close, completed or not; nothing passed here tells the callback
            // whether the video finished.
            callback.onVideoClosed();
        }

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    public void startRewardAD() {
        TLog.i(TAG, "startRewardAD");
        if (mTtRewardVideoAd != null) {
            mTtRewardVideoAd.setRewardAdInteractionListener(this);
            // mContext must be a RewardActivity, or this cast throws. The field is nulled after
            // showing so each video plays once.
            mTtRewardVideoAd.showRewardVideoAd((RewardActivity) mContext);
            mTtRewardVideoAd = null;
        }
    }

    public boolean haveRewardAD() {
        TLog.i(TAG, "haveRewardAD: " + mTtRewardVideoAd);
        return mTtRewardVideoAd != null;
    }

    public void onDestroy() {
        if (mRewardCommercialAdPresenter != null) {
            mRewardCommercialAdPresenter.onDestroy();
        }
    }

}
