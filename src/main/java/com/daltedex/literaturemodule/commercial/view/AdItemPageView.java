/*
 * Shows a full-page image ad between reading pages. renderAdView fills in the title, description
 * and button label, and colours the text for the theme. It loads the image with Glide and resizes
 * it to full width by the image's aspect ratio, then reports an exposure. The left and right touch
 * areas, the continue text and the close button all turn the page through AdItemPageCallback and
 * then clear the content with resetUI. Only the detail action view reports ad clicks, and only
 * while AdLimitControlUtil allows it. Page turns do nothing until setCallback has supplied a
 * callback.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.interfaces.AdItemPageCallback;
import com.daltedex.literaturemodule.commercial.util.AdStatusUtil;
import com.daltedex.literaturemodule.data.stat.Stat;

public class AdItemPageView extends RelativeLayout implements View.OnClickListener {
    /**
     * The ad from the last render. onClick reports clicks against it, and resetUI leaves it in
     * place.
     */
    private AD mAd;
    private ImageView mAdImageView;
    private TextView mAdSourceTxt;
    private TextView mAdTextView, mAdButtonTextView, mGoonTextView;
    /*专门用于点击广告的*/
    private View mDetailActionView;
    private CustomTouchView mLeftView, mRightView;
    private AdItemPageCallback mCallback;
    /**
     * The image view's own layout params. The constructor and the Glide callback both write to
     * them, so the height set after the load replaces the first estimate.
     */
    private RelativeLayout.LayoutParams mAdlayoutParams;

    public AdItemPageView(Context context) {
        this(context, null);
    }

    public AdItemPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdItemPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ad_item_layout, this);
        mAdImageView = (ImageView) findViewById(R.id.image_ad);
        mAdSourceTxt = (TextView) findViewById(R.id.ad_source);
        mDetailActionView = findViewById(R.id.detail_action);
        mAdlayoutParams = (LayoutParams) mAdImageView.getLayoutParams();
        // The first height is 56% of full width, used until the real image size is known. For
        // example, a width of 1080 gives 604.8, which truncates to 604.
        mAdlayoutParams.height = (int) (DimentionUtil.getFullWidth() * 0.56f);
        mAdImageView.setLayoutParams(mAdlayoutParams);
        mAdTextView = (TextView) findViewById(R.id.ad_title);
        mAdButtonTextView = (TextView) findViewById(R.id.ad_detail_button);
        mGoonTextView = (TextView) findViewById(R.id.go_on);
        mLeftView = findViewById(R.id.left_action);
        mRightView = findViewById(R.id.right_action);
        mLeftView.setClickable(true);
        mRightView.setClickable(true);
        // The left touch area goes back a page and the right one goes forward.
        mLeftView.setOnClick(new CustomTouchView.ClickCallBack() {
            @Override
            public void onClick() {
                prev();
            }
        });
        mRightView.setOnClick(new CustomTouchView.ClickCallBack() {
            @Override
            public void onClick() {
                next();
            }
        });

        mGoonTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        // The close button dismisses the ad by moving on, the same way the continue text does.
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

    }

    /**
     * With no callback, neither the page turn nor the reset happens, so the current ad stays on
     * screen.
     */
    private void next() {
        if (mCallback != null) {
            mCallback.adItemNext();
            resetUI();
        }
    }

    private void prev() {
        if (mCallback != null) {
            mCallback.adItemPrev();
            resetUI();
        }
    }

    /**
     * Clearing the detail listener stops taps on a page that has been turned away from from
     * reporting clicks for the old ad. The next renderAdView wires the listener again.
     */
    private void resetUI(){
        //清空当前广告的内容和点击事件
        mAdTextView.setText(null);
        mAdSourceTxt.setText(null);
        mAdButtonTextView.setText(null);
        mAdImageView.setImageDrawable(null);
        mDetailActionView.setOnClickListener(null);
    }

    public void setCallback(AdItemPageCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void renderAdView(AD ad, ReadTheme theme) {
        // A null ad hides the page and returns before any stat or exposure is recorded.
        if (ad == null) {
            this.setVisibility(GONE);
            return;
        }
        Stat.INSTANCE.record("path_ad", "key_ad", "image_ad_show");
        TLog.i("Liter.AD.CommercialRewardAD", "renderAdView ad title : " + ad.getTitle());
        if (ad.isApp()) {
            mAdButtonTextView.setText("点击下载");
        } else {
            mAdButtonTextView.setText("查看详情");
        }
        mAdTextView.setText(ad.getTitle());
        mAdSourceTxt.setText(ad.getDesc());

        // The black theme uses dimmed text and level 2 of the button's background drawable. Every
        // other theme uses level 1 and white button text.
        if (theme == ReadTheme.BLACK) {
            mAdTextView.setTextColor(Color.parseColor("#676767"));
            mAdSourceTxt.setTextColor(Color.parseColor("#676767"));
            mGoonTextView.setTextColor(Color.parseColor("#8e4040"));
            mAdButtonTextView.setTextColor(Color.parseColor("#883e3e"));
            mAdButtonTextView.getBackground().setLevel(2);
        } else {
            mAdTextView.setTextColor(Color.parseColor("#313131"));
            mAdSourceTxt.setTextColor(Color.parseColor("#4a4a4a"));
            mGoonTextView.setTextColor(Color.parseColor("#ea4a4a"));
            mAdButtonTextView.setTextColor(Color.parseColor("#ffffff"));
            mAdButtonTextView.getBackground().setLevel(1);
        }


        String url = ad.getImageUrl();
        // FIT_XY is the default scale type. Ads that match AdsUtils.isTouTiaoAd switch to
        // FIT_CENTER further down.
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        TLog.i("Liter.AD.CommercialRewardAD", "ad image url================: " + url);
        Glide.with(getContext())
                .load(url)
                .apply(RequestOptions.placeholderOf(R.mipmap.novel_ads_default))
                .into(new DrawableImageViewTarget(mAdImageView) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // Height is derived from the loaded image's aspect ratio. For example, a
                        // 640x360 image gives a ratio of 0.5625, and at a width of 1080 the height
                        // becomes 607.5, truncated to 607.
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        float ratio = height * 1.0f / width;
                        mAdlayoutParams.width = DimentionUtil.getFullWidth();
                        TLog.e("chao", "ratio : " + ratio);
                        mAdlayoutParams.height = (int) (mAdlayoutParams.width * ratio);
                        mAdImageView.setLayoutParams(mAdlayoutParams);
                    }
                });
        // The detail view gets its listener only here, which restores what resetUI removed.
        mDetailActionView.setOnClickListener(AdItemPageView.this);
        if (AdsUtils.isTouTiaoAd(ad)) {
            mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Ads that match isTouTiaoAd are also told directly that they were exposed on the
            // detail view, in addition to the AdEventManager report below.
            ad.onExposed(mDetailActionView);
        }
        mAd = ad;
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_READ_NATIVE_ADS, mDetailActionView, mAd);
    }

    @Override
    public void onClick(View view) {
        // A tap counts only while the count limit for this ad type and platform passes. Otherwise
        // it records nothing.
        if (AdLimitControlUtil.checkCountLimit(AdsConst.TYPE_READ_NATIVE_ADS, AdsUtils.getPlatform(mAd))) {
            Stat.INSTANCE.record("path_ad", "key_ad", "image_ad_click");
            AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_READ_NATIVE_ADS, view, mAd);
            // Flags that an in-app ad click took place.
            AdStatusUtil.isClickInAppAd = true;
        }
    }

}
