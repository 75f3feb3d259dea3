/*
 * Shows a feed video ad inside a chapter page. rendVideoView takes the SDK ad view out of the AD's
 * raw object, puts it in the container, fills in the title and description, and reports an
 * exposure to AdEventManager. A tap on the container, or on the half-page area that forwards to
 * it, reports a click and hides this view. The close button records a stat and hides the view as
 * well. setGroupViewTheme paints the half-page area to match the reading theme.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.literaturemodule.utils.ResUtil;

public class AdChapterVideoView extends RelativeLayout {

    private FrameLayout mAdContainer;
    private TextView mAdTitle, mAdDesc;
    private ImageView mCloseButtton;
    /**
     * Area around the video that takes the page background and forwards taps to the ad container.
     */
    private ViewGroup mHalfLayout;

    public AdChapterVideoView(Context context) {
        super(context);
        init(context);
    }

    public AdChapterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdChapterVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Every constructor calls this to inflate ad_chapter_video_layout into this view and cache its
     * children.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.ad_chapter_video_layout, this);
        mHalfLayout = (ViewGroup) findViewById(R.id.chapter_half_space);
        mAdContainer = findViewById(R.id.ad_video_container);
        mAdTitle = findViewById(R.id.ad_title);
        mAdDesc = findViewById(R.id.ad_desc);
        mCloseButtton = findViewById(R.id.close_video_button);
        mCloseButtton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Stat.INSTANCE.record("path_ad", "key_ad",
                        "chapter_video_ad_close");
                // Hides the view rather than removing it, so a later rendVideoView can show it
                // again with VISIBLE.
                setVisibility(GONE);
            }
        });
    }


    public void rendVideoView(final AD ad) {
        // The raw object must be a TTFeedAd, or this cast throws ClassCastException.
        TTFeedAd ttAd = (TTFeedAd) ad.getRaw();
        final View view = ttAd.getAdView();
        //检测避免异常显示，忽略过快的重复调用
        if (view != null && view.getParent() == null && mAdContainer != null) {
            setVisibility(VISIBLE);
            mAdTitle.setText(ad.getTitle());
            mAdDesc.setText(ad.getDesc());
            // Clearing the container first keeps at most one ad view in it across renders.
            mAdContainer.removeAllViews();
            mAdContainer.addView(view);
            mAdContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported against the container view, the same view that was
                    // used for the exposure.
                    AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_CHAPTER_NATIVE_VIDEO_ADS, mAdContainer, ad);
                    setVisibility(GONE);
                }
            });

            mHalfLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the tap through the container's listener, so both areas report the
                    // same click and hide the view.
                    mAdContainer.performClick();
                }
            });

            // An exposure is reported only when the render succeeds, once per accepted call.
            AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_CHAPTER_NATIVE_VIDEO_ADS, mAdContainer, ad);
        }
    }


    public void setGroupViewTheme(ReadTheme theme) {
        if (theme == ReadTheme.YELLOW) {
            // The yellow theme gets a texture image. Every other theme passes its background value
            // to ResUtil as a drawable resource.
            mHalfLayout.setBackground(ResUtil.INSTANCE.getDrawable(R.mipmap.novel_texture_bg_default_part));
        } else {
            mHalfLayout.setBackground(ResUtil.INSTANCE.getDrawable(theme.getMBackgroundColor()));
        }
    }

}
