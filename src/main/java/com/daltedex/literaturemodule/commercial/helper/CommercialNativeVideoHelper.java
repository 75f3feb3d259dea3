/*
 * Loads a chapter native video ad and renders it into the AdChapterVideoView supplied at
 * construction. fetchVideoAndShowAD asks the presenter when the ad gate is open. The presenter
 * answers through renderAd, which passes the first ad of type 1 whose raw object is a TTFeedAd to
 * the view. setViewTheme and hideViewAd adjust the same view, and each does nothing when the view
 * is null.
 */
package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;
import com.daltedex.literaturemodule.commercial.view.AdChapterVideoView;

import java.util.List;

public class CommercialNativeVideoHelper implements IAdView {
    public static final String TAG = "Liter.AD.CommercialNativeVideoHelper";
    private Context mContext;
    private CommercialAdPresenter mCommercialAdPresenter;
    private AdChapterVideoView mAdVideoView;

    public CommercialNativeVideoHelper(Context context, AdChapterVideoView videoView) {
        mContext = context;
        mAdVideoView = videoView;
        mCommercialAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_CHAPTER_NATIVE_VIDEO_ADS, this, 1);
    }

    public void setViewTheme(ReadTheme theme) {
        if (mAdVideoView != null) {
            mAdVideoView.setGroupViewTheme(theme);
        }
    }

    public void hideViewAd() {
        if (mAdVideoView != null) {
            mAdVideoView.setVisibility(View.GONE);
        }
    }

    public void fetchVideoAndShowAD() {
        TLog.i(TAG, "fetchVideoAD ");
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }

        mCommercialAdPresenter.fetchIfNeeded();
    }

    @Override
    public void renderAd(List<AD> mAds) {
        TLog.i(TAG, "renderAd ads :" + mAds);
        // A null view or an empty batch renders nothing, and visibility is not set here.
        if (mAdVideoView != null && !CommercialUtil.isEmpty(mAds)) {
            for (AD ad : mAds) {
                // Both conditions must hold. Ads of other types, or type 1 ads backed by other
                // objects, are skipped, and the break means only the first match is rendered.
                if (ad.getType() == 1) {
                    if (ad.getRaw() instanceof TTFeedAd) {
                        TLog.i(TAG, "get native ad success!!");
                        mAdVideoView.rendVideoView(ad);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only the presenter is released; the view stays with the caller that supplied it.
     */
    public void onDestroy() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
    }
}
