/*
 * Shows an image ad at the end of a chapter. renderAdView records a show stat and loads the image
 * with Glide. It records whether a reward video is available, fills the title, description and
 * button label, sets the card colour for the theme, and wires the ad space for clicks before
 * reporting an exposure. onClick reports a click on the ad space and records a click stat.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.literaturemodule.global.App;

public class ChapterAdView extends RelativeLayout implements View.OnClickListener{
    /**
     * The ad from the last render. onClick reports clicks against it.
     */
    private AD mAd;

    private RelativeLayout mAdSpace, mAdLayout;
    private ImageView mAdImage;
    private TextView mAdTitle, mAdDesc, mAdButtonTextView;

    public ChapterAdView(Context context) {
        this(context , null);
    }

    public ChapterAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chapter_ad_view, this);
        mAdSpace = (RelativeLayout) findViewById(R.id.chapter_ad_space);
        mAdLayout = (RelativeLayout) findViewById(R.id.chapter_ad);
        mAdImage = (ImageView) findViewById(R.id.chapter_ad_image);
        mAdTitle = (TextView) findViewById(R.id.chapter_ad_title);
        mAdDesc = (TextView) findViewById(R.id.chapter_ad_desc);
        mAdButtonTextView = (TextView) findViewById(R.id.ad_detail_button);

    }

    /**
     * ad must be non-null, since its image URL is read right away. The context must be a
     * ReadActivity for the presenter lookup below.
     */
    public void renderAdView(AD ad, ReadTheme theme) {
        Stat.INSTANCE.record("path_ad","key_chapter_ad","show_chapter_image_ad");
        mAd = ad;
        String url = ad.getImageUrl();
        Log.i("chapterTag", "render ad title: " + mAd.getTitle() + ", platform: " + AdsUtils.getPlatform(mAd));
        // Loading with the application context means the request is not tied to the lifecycle of
        // the hosting activity.
        Glide.with(App.Companion.getContext())
                .load(url)
                .apply(RequestOptions.placeholderOf(R.mipmap.novel_ads_default))
                .into(mAdImage);
        // Records suffix 1 when reward video is switched on and the presenter holds a reward ad,
        // and 0 otherwise. For example, the event becomes show_chapter_reward_ad_1.
        if (AdIntervalUtil.isRewardVideoADOpen() && ((ReadActivity) getContext()).getChapterAdPresenter().haveRewardAD()) {
            TLog.i("Liter.AD.CommercialRewardAD", "renderAdView RewardAD exist...");
            Stat.INSTANCE.record("path_ad","key_chapter_ad",String.format("show_chapter_reward_ad_%s",1));
        } else {
            TLog.i("Liter.AD.CommercialRewardAD", "renderAdView no RewardAD...");
            Stat.INSTANCE.record("path_ad","key_chapter_ad",String.format("show_chapter_reward_ad_%s",0));
        }
        // The title view gets the ad's description and the description view gets the ad's title.
        mAdTitle.setText(ad.getDesc());
        mAdDesc.setText(ad.getTitle());
        if (ad.isApp()) {
            mAdButtonTextView.setText("点击下载");
        } else {
            mAdButtonTextView.setText("查看详情");
        }

        // The card background must be a GradientDrawable, or this cast fails.
        GradientDrawable gradientDrawable = (GradientDrawable) mAdLayout.getBackground();
        if (theme == ReadTheme.BLACK) {
            // The black theme makes the card fully transparent, and the other themes make it
            // white.
            gradientDrawable.setColor(Color.parseColor("#00000000"));
        } else {
            gradientDrawable.setColor(Color.parseColor("#ffffff"));

        }
        mAdSpace.setOnClickListener(this);
        // Ads that match isTouTiaoAd are also told directly that they were exposed on the ad
        // space.
        if (AdsUtils.isTouTiaoAd(ad)) {
            ad.onExposed(mAdSpace);
        }
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_CHAPTER_NATIVE_ADS, mAdSpace, mAd);
    }

    @Override
    public void onClick(View v) {
        // The id check limits click reports to the ad space, the only view this listener is set on
        // here.
        if (v.getId() == R.id.chapter_ad_space) {
            AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_CHAPTER_NATIVE_ADS, mAdSpace, mAd);
            Stat.INSTANCE.record("path_ad","key_chapter_ad","click_chapter_image_ad");
        }
    }
}
