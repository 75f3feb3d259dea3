/*
 * Plays a reward video on the reading screen and, once per showing, records a chapter reward time
 * and hides the ad view. renderAd keeps the first TTRewardVideoAd from a delivered list.
 * haveRewardAD and startRewardAD let the screen test for it and play it, and the playback
 * callbacks come back to this object. mAdStatus tracks each showing with bit 1 for shown and bit 2
 * for completed. As a result unlock runs either when the video completes or when it is closed
 * early, but not both.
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
import com.daltedex.literaturemodule.commercial.util.ChapterRewardIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.DialogFragmentUtil;
import com.daltedex.literaturemodule.global.SPUtil;

import java.util.List;

/**
 * 跳章
 * <p>
 * 在CommercialAdPresenter的泛型是3
 */
public class CommercialRewardAdChapter implements TTRewardVideoAd.RewardAdInteractionListener, IAdView {

    public final static String TAG = "Liter.AD.CommercialRewardAD";

    private Context mContext;
    private AD mAD;
    /**
     * Bit flags for the current showing: 1 is set by onAdShow and 2 by onVideoComplete; the value
     * is 0 before any show.
     */
    private int mAdStatus;

    private CommercialAdPresenter mRewardChapterAdPresenter; // 奖励视频广告的Presenter
    private TTRewardVideoAd mTtRewardVideoAd; // 奖励视频的穿山甲的TT Ad

    public CommercialRewardAdChapter(Context context) {
        mContext = context;
        mRewardChapterAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_CHAPTER_REWARD_VIDEO_ADS, this, 3);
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
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG, "renderAd onAdShow");
        // Assignment rather than OR, so each new showing clears the completed bit left by the
        // previous one.
        mAdStatus = 1;
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_CHAPTER_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_CHAPTER_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdClose() {
        TLog.i(TAG, "renderAd onAdClose");
        // Example: shown then completed gives 3, so (3 & 2) == 2 and unlock is skipped because
        // onVideoComplete already ran it. Shown then closed early gives 1, so unlock runs here. A
        // close with status 0 unlocks nothing.
        if ((mAdStatus & 1) == 1 && (mAdStatus & 2) != 2) {
            // 到此广告关闭
            unlock();
        }
        // Shares its first-close key with CommercialRewardAD. The dialog appears whether or not
        // the video was completed.
        if (!SPUtil.Companion.getInst().getBoolean("reward_ad_tips_has_show", false)) {
            DialogFragmentUtil.showRewardAfterDialog((ReadActivity) mContext);
        }
        SPUtil.Companion.getInst().putBoolean("reward_ad_tips_has_show", true);
    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG, "renderAd onVideoComplete");
        // Set before unlock so that the later onAdClose sees the video as finished and does not
        // unlock a second time.
        mAdStatus |= 2;
        unlock();
    }

    @Override
    public void onVideoError() {
        TLog.i(TAG, "renderAd onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    public void startRewardAD() {
        TLog.i(TAG, "startRewardAD");
        if (mTtRewardVideoAd != null) {
            mTtRewardVideoAd.setRewardAdInteractionListener(this);
            mTtRewardVideoAd.showRewardVideoAd((ReadActivity) mContext);
            // Each held video plays once; haveRewardAD is false afterwards until renderAd stores
            // another.
            mTtRewardVideoAd = null;
        }
    }

    public boolean haveRewardAD() {
        TLog.i(TAG, "haveRewardAD: " + mTtRewardVideoAd);
        return mTtRewardVideoAd != null ;
    }

    public void onDestroy() {
        if (mRewardChapterAdPresenter != null) {
            mRewardChapterAdPresenter.onDestroy();
        }
    }

    /**
     * Shared by completion and early close; mContext must be a ReadActivity.
     */
    private void unlock() {
        mAD = null;

        ChapterRewardIntervalUtil.setTime();
        fetchRewardAD();
        ((ReadActivity) mContext).hideADView();
    }

    public void fetchRewardAD() {
    }
}
