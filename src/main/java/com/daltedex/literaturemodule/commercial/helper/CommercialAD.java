/*
 * Fetches native ads for the reading screen through a CommercialAdPresenter. Each non-empty batch
 * is stored in AdsCacheManager under the reading native type, and the first ad goes to an optional
 * AdFetchCallback. fetchAD asks the presenter only when the ad gate is open, the reward interval
 * check passes and reading ads are enabled. The presenter reports back by calling renderAd on this
 * object. The static forbidAdShow applies the same reward interval check plus per-slot limits, so
 * callers can decide whether to show an ad.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.fortune.interfaces.IHelper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.interfaces.AdFetchCallback;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil;

import java.util.List;

public class CommercialAD implements IHelper, IAdView {
    public static final String TAG = "Liter.AD.CommercialAD";
    private Context mContext;
    private CommercialAdPresenter mCommercialAdPresenter;
    private AdFetchCallback mCallback;

    public CommercialAD(Context context) {
        mContext = context;
        // This object is registered as the presenter's IAdView, so fetch results arrive in
        // renderAd below.
        mCommercialAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_READ_NATIVE_ADS, this, 3);
    }


    /**
     * Returns true when ads must not show. A failing reward interval check forbids them outright.
     * Otherwise ads are allowed (false) as soon as any one of the limit checks for slots 100, 101
     * or 107 permits the reading native type, and forbidden only when all three refuse.
     */
    public static boolean forbidAdShow() {
        if (!RewardIntervalUtil.checkInterval()) {
            return true;
        } else if (AdLimitControlUtil.canAdShow(AdsConst.TYPE_READ_NATIVE_ADS, 100) ||
                AdLimitControlUtil.canAdShow(AdsConst.TYPE_READ_NATIVE_ADS, 101) ||
                AdLimitControlUtil.canAdShow(AdsConst.TYPE_READ_NATIVE_ADS, 107)) {
            return false;
        }
        return true;
    }

    public void fetchAD() {
        TLog.i(TAG, "fetchAD ");
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }

        if (!RewardIntervalUtil.checkInterval()) {
            return;
        }

        if (AdIntervalUtil.isReadingADOpen()) {
            mCommercialAdPresenter.fetchIfNeeded();
        }
    }

    // 设置广告回调
    public void setCallback(AdFetchCallback callback) {
        mCallback = callback;
    }
    
    @Override
    public void init(View parentView) {

    }

    @Override
    public void onDestroy() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
        // With the callback cleared, a renderAd arriving after destroy still caches ads but no
        // longer reaches the caller.
        mCallback = null;
    }

    @Override
    public void renderAd(List<AD> mAds) {
        TLog.i(TAG, "renderAd ads :" + mAds);
        if (!CommercialUtil.isEmpty(mAds)) {
            AdsCacheManager.getInstance().putCacheAD(AdsConst.TYPE_READ_NATIVE_ADS, mAds);
        }
        // 通知回调更新广告
        if (mCallback != null) {
            // Caching above does not depend on the callback. The callback still fires for an empty
            // or null list, receiving null, so the caller learns that the fetch produced nothing.
            AD ad = mAds != null && mAds.size() > 0 ? mAds.get(0) : null;
            mCallback.onAdGot(ad);
        }
    }
}
