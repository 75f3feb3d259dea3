/*
 * Fetches one chapter native ad on demand and hands it to the callback given with each fetchAD
 * call. When the ad gate is closed, the callback gets null at once and no request is made.
 * Otherwise the callback is stored and the presenter later delivers results through renderAd,
 * which passes on the first ad or null. Nothing is cached here.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.fortune.interfaces.IHelper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.interfaces.AdFetchCallback;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialAdChapter implements IHelper, IAdView {
    public static final String TAG = "Liter.AD.CommercialAD";
    private Context mContext;
    private CommercialAdPresenter mChapterAdPresenter;
    private AdFetchCallback mCallback;

    public CommercialAdChapter(Context context) {
        mContext = context;
        mChapterAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_CHAPTER_NATIVE_ADS, this, 1);
    }

    public void fetchAD(AdFetchCallback callback) {
        TLog.i(TAG, "fetchAD ");
        if (!AdsGateUtil.isAdOpen()) {
            callback.onAdGot(null);
            return;
        }
        // The callback must be stored before fetching, because renderAd calls mCallback directly.
        // A later fetchAD replaces it, so any pending result goes to the newest callback.
        mCallback = callback;
        mChapterAdPresenter.fetchIfNeeded();
    }

    @Override
    public void init(View parentView) {
    }

    @Override
    public void onDestroy() {
        if (mChapterAdPresenter != null) {
            mChapterAdPresenter.onDestroy();
        }
    }

    @Override
    public void renderAd(List<AD> mAds) {
        TLog.i(TAG, "renderAd ads :" + mAds);
        if (!CommercialUtil.isEmpty(mAds)) {
            AD ad = mAds.get(0);
            mCallback.onAdGot(ad);
        } else {
            // An empty or null batch is still reported, as null, so the caller is never left
            // without an answer.
            mCallback.onAdGot(null);
        }
    }
}
