/*
 * Shows a one-line text ad that stays hidden until AdSyncManager signals, through onDownloadAD,
 * that an ad model is available. The view registers for those signals when attached to a window
 * and unregisters when detached. It renders only once, reports the exposure and tells an optional
 * listener that the ad loaded. A click passes the ad stored in the view's tag back to
 * AdSyncManager.
 */
package com.daltedex.smartdialer.hometown.commercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.hometown.commercial.handler.AdSyncManager;
import com.daltedex.smartdialer.hometown.commercial.interfaces.IAdCommentListener;
import com.daltedex.smartdialer.hometown.commercial.interfaces.IAdDownloadListener;
import com.daltedex.smartdialer.hometown.commercial.model.AdModel;
import com.light.novel.R;

public class AdCommentView extends RelativeLayout implements View.OnClickListener, IAdDownloadListener{

    /**
     * Set after the first successful render, so later download signals are ignored.
     */
    private boolean mHaveRender = false;
    private AdModel mAdModel;
    private TextView adTextView;
    private IAdCommentListener mIAdCommentListener;

    public AdCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.c8, this);
        adTextView = (TextView) findViewById(R.id.v6);
        // Hidden until an ad arrives through onDownloadAD.
        setVisibility(View.GONE);
    }

    public AdCommentView(Context context) {
        // The one- and two-argument constructors both end in the three-argument one, so inflation
        // happens once.
        this(context, null);
    }

    public AdCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdSyncManager.getInstance().unRegisterDown(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdSyncManager.getInstance().registerDownload(this, this);
    }

    public void showAd(AdModel data) {
        if (data == null || data.getAD() == null) return;
        String titleStr = data.getAD().getTitle();
        // short titles are replaced by the description
        if (titleStr.length() < 6) {
            titleStr = data.getAD().getDesc();
        }
        adTextView.setText(titleStr);
        // onClick reads the ad back from this tag.
        setTag(data.getAD());
        setOnClickListener(this);
    }

    public AdModel getAdModel() {
        return mAdModel;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AdCommentView setAdCommentListener(IAdCommentListener listener) {
        mIAdCommentListener = listener;
        return this;
    }

    @Override
    public void onDownloadAD() {
        // Fetches the current model on each signal, even after a render has already happened.
        mAdModel = AdSyncManager.getInstance().getAdModel();
        if (mAdModel != null && !mHaveRender) {
            setVisibility(View.VISIBLE);
            showAd(mAdModel);
            mHaveRender = true;
            // The exposure is reported against the text view, and only on the first render.
            AdSyncManager.getInstance().onNativeExposed(adTextView, mAdModel.getAD());
            if (mIAdCommentListener != null) {
                mIAdCommentListener.onLoadAdListener(true);
            }
            TLog.i("AdSyncManager", "onDownloadAD");
        }
    }

    public AdCommentView rendAD() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // The AD comes from the tag set in showAd, so a click only reports after an ad has been
        // shown.
        AdSyncManager.getInstance().onNativeClicked(adTextView, (AD) v.getTag());
    }
}
