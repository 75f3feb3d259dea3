/*
 * Fetches native ads for the bookshelf and stores each non-empty batch in AdsCacheManager under
 * the shelf native type, where other code can pick them up. No callback is notified. fetchAD asks
 * the presenter only when the ad gate is open, and the presenter answers through renderAd.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialAdShelf implements IAdView {
    public static final String TAG = "Liter.AD.CommercialAdShelf";
    private Context mContext;
    private CommercialAdPresenter mCommercialAdPresenter;

    public CommercialAdShelf(Context context) {
        mContext = context;
        mCommercialAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_SHELF_NATIVE_ADS, this, 2);
    }

    public void fetchAD() {
        TLog.i(TAG, "fetchAD ");
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }
        mCommercialAdPresenter.fetchIfNeeded();
    }

    @Override
    public void renderAd(List<AD> mAds) {
        TLog.i(TAG, "renderAd ads :" + mAds);
        // For an empty or null result no cache call is made, so whatever is already cached for the
        // shelf stays as it is.
        if (!CommercialUtil.isEmpty(mAds)) {
            AdsCacheManager.getInstance().putCacheAD(AdsConst.TYPE_SHELF_NATIVE_ADS, mAds);
        }
    }

    public void onDestroy() {
        // Releases the presenter; the cache contents are left in place.
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
    }
}
