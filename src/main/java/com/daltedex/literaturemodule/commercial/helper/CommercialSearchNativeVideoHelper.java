/*
 * Fetches a native video ad for the search screen and hands it to an AdSearchVideoView for
 * display. fetchVideoAndShowAD checks AdsGateUtil.isAdOpen before asking the presenter to fetch.
 * The presenter calls back renderAd, which picks the first AD of type 1 whose raw object is a feed
 * ad. hideViewAd hides the view, and onDestroy releases the presenter.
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
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil;
import com.daltedex.literaturemodule.commercial.view.AdSearchVideoView;

import java.util.List;

public class CommercialSearchNativeVideoHelper implements IAdView {

    public static final String TAG = "Liter.AD.CommercialSearchNativeVideoHelper";
    private Context mContext;
    private AdSearchVideoView mAdVideoView;
    private CommercialAdPresenter mCommercialAdPresenter;

    public CommercialSearchNativeVideoHelper(Context context, AdSearchVideoView adVideoView) {
        mContext = context;
        mAdVideoView = adVideoView;
        mCommercialAdPresenter = new CommercialAdPresenter(mContext, AdsConst.TYPE_SEARCH_NATIVE_VIDEO_ADS, this, 1);
    }

    public void hideViewAd() {
        if (mAdVideoView != null) {
            mAdVideoView.setVisibility(View.GONE);
        }
    }

    public void fetchVideoAndShowAD() {
        TLog.i(TAG, "fetchVideoAD ");
        // When the gate is closed nothing is fetched, so this call does not lead to renderAd and
        // the view keeps its current state.
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }
        mCommercialAdPresenter.fetchIfNeeded();
    }

    @Override
    public void renderAd(List<AD> ads) {
        TLog.i(TAG, "renderAd ads :" + ads);
        if (!CommercialUtil.isEmpty(ads)) {
            for (AD ad : ads) {
                // Both checks must pass; for example, an AD of type 1 whose raw object is not a
                // feed ad is skipped. Only the first match is rendered.
                if (ad.getType() == 1 && ad.getRaw() instanceof TTFeedAd) {
                    TLog.i(TAG, "get native ad success!!");
                    mAdVideoView.rendVideoView(ad);
                    break;
                }
            }
        }
    }

    public void onDestroy() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
    }

}
