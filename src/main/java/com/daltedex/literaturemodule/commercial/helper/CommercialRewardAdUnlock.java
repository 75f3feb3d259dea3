/*
 * Fetches a reward video that unlocks locked pages in ReadActivity and plays it immediately.
 * fetchAndStartRewardAD requests ads only when both the global ad gate and the unlock interval
 * allow it. renderAd then plays the first TTRewardVideoAd, or, when none is found, tells the
 * reader to refresh its locked pages straight away. mAdStatus makes unlock run once per showing,
 * either on completion or on an early close. unlock increments a count of unlocks kept in SPUtil
 * and again asks the reader to refresh its locked pages.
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
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;
import com.daltedex.literaturemodule.global.SPUtil;

import java.util.List;

public class CommercialRewardAdUnlock implements TTRewardVideoAd.RewardAdInteractionListener, IAdView {

    public final static String TAG = "Liter.AD.CommercialRewardAdUnlock";

    private Context mContext;

    private AD mAD;
    /**
     * Bit flags for the current showing: 1 comes from onAdShow and 2 from onVideoComplete.
     */
    private int mAdStatus;

    private CommercialAdPresenter mRewardCommercialAdPresenter; // 奖励视频广告的Presenter
    private TTRewardVideoAd mTtRewardVideoAd; // 奖励视频的穿山甲的TT Ad

    public CommercialRewardAdUnlock(Context context) {
        mContext = context;
        mRewardCommercialAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_UNLOCK_REWARD_VIDEO_ADS, this, 3);
    }

    /**
     * 拉取激励广告
     */
    public void fetchAndStartRewardAD() {
        // The global gate is checked first; when it is closed, the interval check is skipped and
        // nothing is fetched.
        if (!AdsGateUtil.isAdOpen()){
            return ;
        }
        if (AdIntervalUtil.isUnlockRewardVideoADOpen()) {
            mRewardCommercialAdPresenter.fetchIfNeeded();
        }
    }

    @Override
    public void renderAd(List<AD> ads) {
        // An empty list skips the search but still falls through to the null check below, so the
        // reader is still notified.
        if (!CommercialUtil.isEmpty(ads)) {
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
        // Null here means no video came in, because startRewardAD clears the field after each
        // showing. The reader is then told to refresh its locked pages instead of waiting for a
        // video.
        if (mTtRewardVideoAd == null) {
            TLog.i(TAG, "fetch no reward ads TTTTTT");
            ((ReadActivity) mContext).OnLockPageListChanged();
        } else {
            startRewardAD();
        }
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG, "renderAd onAdShow");
        // Assigned rather than OR-ed, so a new showing starts without the completed bit.
        mAdStatus = 1;
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_UNLOCK_REWARD_VIDEO_ADS, null, mAD);
    }


    @Override
    public void onAdVideoBarClick() {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_UNLOCK_REWARD_VIDEO_ADS, null, mAD);
    }

    @Override
    public void onAdClose() {
        TLog.i(TAG, "renderAd onAdClose");
        // Example: shown and closed early gives 1, so unlock runs here. Shown, completed, then
        // closed gives 3, and onVideoComplete has already unlocked.
        if ((mAdStatus & 1) == 1 && (mAdStatus & 2) != 2) {
            // 到此广告关闭
            unlock();
        }
    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG, "renderAd onVideoComplete");
        // Set before unlock so the close that follows does not unlock again.
        mAdStatus |= 2;
        unlock();
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    public void startRewardAD() {
        TLog.i(TAG, "startRewardAD");
        if (mTtRewardVideoAd != null) {
            mTtRewardVideoAd.setRewardAdInteractionListener(this);
            mTtRewardVideoAd.showRewardVideoAd((ReadActivity) mContext);
            mTtRewardVideoAd = null;
        }
    }

    public void onDestroy() {
        if (mRewardCommercialAdPresenter != null) {
            mRewardCommercialAdPresenter.onDestroy();
        }
    }

    private void unlock() {
        mAD = null;
        // Read, increment, write: with no stored value the default 0 makes the first unlock store
        // 1, and the next stores 2.
        int times = SPUtil.Companion.getInst().getInt("unlock_chapter_reward_fetch_times", 0) + 1;
        SPUtil.Companion.getInst().putInt("unlock_chapter_reward_fetch_times", times);
        ((ReadActivity) mContext).OnLockPageListChanged();
    }
}
