/*
 * Holds one reward video for the reading screen and plays it on request. A list of ads arrives
 * through renderAd, which keeps the first whose raw object is a TTRewardVideoAd. haveRewardAD
 * reports whether one is held, and startRewardAD plays it with this object as its listener, so the
 * playback callbacks below come back here. Exposure and click events go to AdEventManager under
 * the reading reward type with the stored AD. A completed video records the time in
 * RewardIntervalUtil and asks the reading screen to hide its ad view.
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
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.DialogFragmentUtil;
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil;
import com.daltedex.literaturemodule.global.SPUtil;

import java.util.List;

/**
 * 阅读的视频广告
 */
public class CommercialRewardAD implements TTRewardVideoAd.RewardAdInteractionListener, IAdView {

    public final static String TAG = "Liter.AD.CommercialRewardAD";

    /**
     * Cast to ReadActivity when showing the video, on completion and on close, so any other
     * Context type fails with a ClassCastException at those points.
     */
    private Context mContext;
    /**
     * The AD wrapper of the held video, passed with expose and click events; it is cleared on
     * completion, so a click reported after that carries null.
     */
    private AD mAD;

    private CommercialAdPresenter mRewardCommercialAdPresenter; // 奖励视频广告的Presenter
    private TTRewardVideoAd mTtRewardVideoAd; // 奖励视频的穿山甲的TT Ad

    public CommercialRewardAD(Context context) {
        mContext = context;
        mRewardCommercialAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_READ_REWARD_VIDEO_ADS, this, 3);
    }

    @Override
    public void renderAd(List<AD> ads) {
        if (CommercialUtil.isEmpty(ads)) {
            return;
        }
        TLog.i(TAG, "renderAd reward ads: " + ads);

        // Only the first matching entry is kept and later ones are ignored; if none matches, the
        // previously held video stays as it was.
        for (AD ad : ads) { // try to get TTRewardVideoAd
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
        mAD = null;
        RewardIntervalUtil.setTime();
        fetchRewardAD();
        ((ReadActivity) mContext).hideADView();
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG, "renderAd onAdShow");
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_READ_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_READ_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdClose() {
        TLog.i(TAG, "renderAd onAdClose");
        // The tips dialog shows only on the first close: the flag is read before it is written as
        // true. CommercialRewardAdChapter uses the same key, so a close in either class suppresses
        // the dialog in both.
        if (!SPUtil.Companion.getInst().getBoolean("reward_ad_tips_has_show", false)) {
            DialogFragmentUtil.showRewardAfterDialog((ReadActivity) mContext);
        }
        SPUtil.Companion.getInst().putBoolean("reward_ad_tips_has_show", true);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    public void startRewardAD() {
        TLog.i(TAG, "startRewardAD");
        if (mTtRewardVideoAd != null) {
            mTtRewardVideoAd.setRewardAdInteractionListener(this);
            mTtRewardVideoAd.showRewardVideoAd((ReadActivity) mContext);
            // Dropped right after showing so the same video is not shown twice; haveRewardAD then
            // returns false until renderAd stores another.
            mTtRewardVideoAd = null;
        }
    }

    public boolean haveRewardAD() {
        TLog.i(TAG, "haveRewardAD: " + mTtRewardVideoAd);
        return mTtRewardVideoAd != null ;
    }

    public void onDestroy() {
        if (mRewardCommercialAdPresenter != null) {
            mRewardCommercialAdPresenter.onDestroy();
        }
    }

    public void fetchRewardAD() {
    }
}
