// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter): not rebuilt.
// Loads up to `count` ads for a slot (tu) and hands them to the view on the main thread, after the
// call returns. No ad service is linked: each load gives plain placeholder ads, of the kind and
// platform that the slot's caller draws (PlaceholderAdSlots).
package com.daltedex.dialer.commercial.strategy.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.commercial.PlaceholderAdSlots;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;

import java.util.ArrayList;
import java.util.List;

public class CommercialAdPresenter {

    private final Context mContext;
    private final int mTu;
    private final int mCount;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAdView mView;
    private boolean mLoading;

    public CommercialAdPresenter(Context context, int tu, IAdView view, int count) {
        mContext = context;
        mTu = tu;
        mView = view;
        mCount = count;
    }

    /**
     * Starts a load unless one is under way or the presenter was destroyed.
     */
    public void fetchIfNeeded() {
        if (mView == null || mLoading) {
            return;
        }
        mLoading = true;
        SSPStat.getInst().request(TtPlatform.ID, mTu, mCount, "");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                IAdView view = mView;
                if (view == null) {
                    return;
                }
                List<AD> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(mCount, 1); i++) {
                    ads.add(PlaceholderAdSlots.ad(mContext, mTu));
                }
                SSPStat.getInst().filled(TtPlatform.ID, mTu, ads.size());
                view.renderAd(ads);
            }
        });
    }

    public void onNativeExposed(View view, AD ad) {
        AdEventManager.getInstance().notifyAdExpose(mTu, view, ad);
    }

    public void onNativeClicked(View view, AD ad) {
        AdEventManager.getInstance().notifyAdClick(mTu, view, ad);
    }

    /** Drops the view: a load under way renders nothing. */
    public void onDestroy() {
        mView = null;
        mHandler.removeCallbacksAndMessages(null);
        mLoading = false;
    }
}
