/*
 * Loads one ad for the book detail page and keeps it so it can be read later through getAd. The
 * constructor binds the IBookDetailAdCallback, and fetchAD asks the presenter when the ad gate is
 * open. renderAd keeps the first delivered ad and reports through onAdRefresh whether an ad is now
 * held. onDestroy releases the presenter and drops the held ad.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.fortune.interfaces.IHelper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.literaturemodule.book.detail.IBookDetailAdCallback;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;

import java.util.List;

public class CommercialDetailAdChapter implements IHelper, IAdView {
    public static final String TAG = "CommercialDetailAdChapter";
    private Context mContext;
    private CommercialAdPresenter mChapterAdPresenter;
    private IBookDetailAdCallback mCallback;
    private AD mAd;

    public CommercialDetailAdChapter(Context context, IBookDetailAdCallback callback) {
        mContext = context;
        mChapterAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_CHAPTER_DETAIL_ADS, this, 1);
        mCallback = callback;
    }

    public void fetchAD() {
        TLog.i(TAG, "fetchAD ");
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }

        mChapterAdPresenter.fetchIfNeeded();
    }

    @Override
    public void init(View parentView) {
    }

    @Override
    public void onDestroy() {
        if (mChapterAdPresenter != null) {
            mChapterAdPresenter.onDestroy();
            mAd = null;
        }
    }

    @Override
    public void renderAd(List<AD> mAds) {
        TLog.i(TAG, "renderAd ads :" + mAds);
        // An empty result does not clear an earlier ad, so onAdRefresh(true) can follow an empty
        // batch. For example, a batch [a] followed by [] leaves mAd = a.
        if (mAds != null && mAds.size() > 0) {
            AD ad = mAds.get(0);
            mAd = ad;
        }
        if (mCallback != null) {
            mCallback.onAdRefresh(mAd != null);
        }
    }

    /**
     * Returns null until renderAd has received a non-empty batch, and again after onDestroy.
     */
    public AD getAd() {
        return mAd;
    }
}
