/*
 * Shows a feed video ad on the search page and works the same way as AdChapterVideoView.
 * rendVideoView moves the SDK ad view into the container, fills in the title and description, and
 * reports an exposure. Taps on the container or on the surrounding area report a click and hide
 * the view. Here the close button hides the view without recording a stat, there is no theme
 * method, and every event is reported under TYPE_SEARCH_NATIVE_VIDEO_ADS.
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
import com.daltedex.literaturemodule.commercial.AdsConst;

public class AdSearchVideoView extends RelativeLayout {

    private FrameLayout mAdContainer;
    private TextView mAdTitle, mAdDesc;
    private ImageView mCloseButtton;
    private ViewGroup mHalfLayout;

    public AdSearchVideoView(Context context) {
        super(context);
        init(context);
    }

    public AdSearchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdSearchVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Every constructor calls this to inflate ad_search_video_layout and cache its children. The
     * surrounding area uses the id chapter_half_space.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.ad_search_video_layout, this);
        mHalfLayout = (ViewGroup) findViewById(R.id.chapter_half_space);
        mAdContainer = findViewById(R.id.ad_video_container);
        mAdTitle = findViewById(R.id.ad_title);
        mAdDesc = findViewById(R.id.ad_desc);
        mCloseButtton = findViewById(R.id.close_video_button);
        mCloseButtton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the view without removing it, so the next successful render shows it
                // again.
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
            // Clearing first keeps at most one ad view in the container.
            mAdContainer.removeAllViews();
            mAdContainer.addView(view);
            mAdContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_SEARCH_NATIVE_VIDEO_ADS, mAdContainer, ad);
                    // The view is hidden right after the click is reported, so the same render
                    // cannot report a second click.
                    setVisibility(GONE);
                }
            });

            mHalfLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes taps on the surrounding area through the container's listener, so
                    // both report one identical click.
                    mAdContainer.performClick();
                }
            });

            // An exposure is reported only for a render that passed the parent check.
            AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_SEARCH_NATIVE_VIDEO_ADS, mAdContainer, ad);
        }
    }


}
