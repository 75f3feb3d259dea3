/*
 * Hosts the reading page with its title bar, bottom page index, a chapter-tail ad container and an
 * in-page read ad box. After each page is drawn, PageView calls drawContentFinish, which places or
 * hides the read ad, updates the title and index, and passes the content bottom to
 * notifyDrawContentFinish to decide on the chapter-tail ad. Read ads come from the cache or from
 * the CommercialAD set by setCommercialAD, and arrive through its callback before showAd fills and
 * themes the box. Theme changes reach the container through ThemeManager while it is attached to a
 * window.
 */
package com.daltedex.literaturemodule.book.read.page;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener;
import com.daltedex.literaturemodule.book.read.theme.ThemeManager;
import com.daltedex.literaturemodule.book.read.view.PageBottomView;
import com.daltedex.literaturemodule.book.read.view.PageTitleView;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.helper.CommercialAD;
import com.daltedex.literaturemodule.commercial.interfaces.AdFetchCallback;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil;
import com.daltedex.literaturemodule.commercial.view.ChapterAdView;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.global.App;
import com.daltedex.literaturemodule.user.account.UserManager;
import com.daltedex.literaturemodule.utils.DimenUtil;
import com.daltedex.literaturemodule.utils.OSUtil;
import com.daltedex.literaturemodule.utils.ResUtil;
import com.daltedex.literaturemodule.utils.ScreenUtil;

public class PageContainer extends RelativeLayout implements ThemeChangeListener {

    private static final String TAG = PageContainer.class.getSimpleName();

    private PageView mPageView;

    private ChapterAdView mAdView;

    private FrameLayout mAdContainer;

    private PageTitleView mPageTitleView;

    private PageBottomView mPageBottomView;

    /**
     * Starts true, so the chapter-tail ad stays off until setAdViewHide(false) is called.
     */
    private boolean mIsHideAd = true;

    private CommercialAD mCommercialAD;

    private int mChapterId;
    /**
     * Page number of the last drawn page, compared on the next draw to detect a redraw of the same
     * page.
     */
    private int mCurrentPage;
    /**
     * Page at which a read ad was last shown.
     */
    private int mAdCurrentPage = -1;
    public String mChapterName = "";

    public PageContainer(Context context) {
        this(context, null);
    }

    public PageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_reader, this);
        mAdView = view.findViewById(R.id.view_ad_view);
        mPageView = view.findViewById(R.id.view_reader);
        mAdContainer = view.findViewById(R.id.view_ad_container);
        mPageBottomView = view.findViewById(R.id.bottom_view_rel);
        mPageTitleView = view.findViewById(R.id.page_title_view);
        mAdContent = view.findViewById(R.id.ad_content);
        mPageView.addPageListener(new PageView.PageListener() {
            @Override
            public void turnPre(int chapterId, String chapterName, int currentPage, int totalPage) {
            }

            @Override
            public void turnNext(int chapterId, String chapterName, int currentPage, int totalPage) {

            }


            @Override
            public void drawContentFinish(int chapterId, String chapterName, int currentPage, int totalPage, float contentBottomY) {
                mChapterId = chapterId;
                // The read ad is placed only when PageView reports a nonzero ad top, integrated
                // read ads are on, this chapter is not excluded and the user does not have no-ad.
                if (mPageView.getAdTop() != 0 && AdIntervalUtil.isIntegratedReadAd() && !AdIntervalUtil
                        .isThisChapterNoAd(chapterId, "top ad") && !UserManager.INSTANCE.hasNoAd()
                        ) {
                    // Clears the previous ad layout first, because getAdView inflates a new one
                    // and repoints the mReadAd fields at it.
                    mAdContent.removeAllViews();
                    mAdContent.addView(getAdView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    LayoutParams layoutParams =
                            (LayoutParams) mAdContent.getLayoutParams();
                    // The box sits below the title view, at PageView's ad top plus the title
                    // height.
                    layoutParams.topMargin = mPageView.getAdTop() + mPageTitleView.getHeight();
                    // The ad box, the page less its side margins (PageLoader's visible width),
                    // keeps the 328:249 ratio. A width of 1080 gives 984 * 249 / 328 = 747.
                    layoutParams.height = (getWidth() - layoutParams.leftMargin - layoutParams.rightMargin) * 249 / 328;
                    mAdContent.setLayoutParams(layoutParams);
                    // Keeps the box hidden until a cached or fetched ad is shown.
                    refreshReadAd();
                } else {
                    mAdContent.setVisibility(GONE);
                    // Clearing the layout makes refreshReadAd return early and makes any pending
                    // fetch result discard its ad.
                    mReadAdView = null;
                }

                mPageTitleView.update(currentPage, chapterName);
                mChapterName = chapterName;
                mPageBottomView.updatePageIndex(currentPage, totalPage);
                // mCurrentPage still holds the previous page here, so the last flag is true when
                // the same page number is drawn again; it is updated only afterwards.
                notifyDrawContentFinish(contentBottomY, currentPage == totalPage, mCurrentPage == currentPage);
                mCurrentPage = currentPage;
            }
        });
    }


    public void setCommercialAD(CommercialAD commercialAD) {
        mCommercialAD = commercialAD;
    }

    public void bindView(){
        ReadTheme readTheme = ThemeManager.getInst().getTheme();
        mPageView.setTextSize(readTheme.getMTextSizePx());
        mPageView.setTextColor(readTheme.getMTextColor());
        mPageBottomView.changeTheme(readTheme);
        mPageTitleView.changeTheme(readTheme);
        setBackground(ResUtil.INSTANCE.getDrawable(readTheme.getMBackgroundColor()));
    }

    public void setAdapter(StringAdapter stringAdapter){
        if(mPageView != null){
            mPageView.setAdapter(stringAdapter);
        }
    }
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if(mPageView != null){
            mPageView.setOnPageChangeListener(listener);
        }
    }

    /**
     * Returns 0 when there is no page view; otherwise returns what PageView.openSection returns.
     */
    public int openSection(int sectionId){
        int openResult = 0;
        if(mPageView != null){
            openResult = mPageView.openSection(sectionId);
        }
        return openResult;
    }

    public void showEmptyView() {
        if (mPageView != null) {
            mPageView.showEmptyView();
        }
    }


    public void showLoadingView() {
        if (mPageView != null) {
            mPageView.showLoadingView();
        }
    }

    /**
     * Hiding takes effect at once, but unhiding only lets the next notifyDrawContentFinish show
     * the ad.
     */
    public void setAdViewHide(boolean hide) {
        mIsHideAd = hide;
        if (hide) {
            mAdContainer.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInst().registerThemeChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInst().unRegisterThemeChangeListener(this);
    }

    /**
     * 当页面内容测量完毕并绘制完毕后调用此方法
     * 用于设置读页广告的 位置以及当前页展示的是否是章节内容
     */
    public void notifyDrawContentFinish(float palceForAd, boolean isChapterLast,
                                        boolean isCurrentPage) {
        RelativeLayout.LayoutParams params = (LayoutParams) mAdContainer.getLayoutParams();
        // The tail ad container is placed 90dp above the content bottom.
        params.topMargin = (int) palceForAd - DimenUtil.Companion.dp2Px(90f);

        boolean isAdOffsetVisible;

        int placeForAd;
        // The free space below the content is the screen height less the content bottom and two
        // 30dp bands, less another 20dp on notched screens. With density 3, a 2160px screen and
        // content ending at 1500, that is 660 - 180 = 480px, above 106dp (318px), so the ad fits.
        if (!OSUtil.hasNotch(getContext())) {
            placeForAd =
                    (int) ((ScreenUtil.getScreenHeight() - palceForAd) - DimenUtil.Companion
                            .dp2Px(30f) -
                            DimenUtil.Companion.dp2Px(30f));
        } else {
            placeForAd =
                    (int) ((ScreenUtil.getScreenHeight() - palceForAd) - DimenUtil.Companion
                            .dp2Px(30f) -
                            DimenUtil.Companion.dp2Px(30f) - DimenUtil.Companion.dp2Px(20f));
        }

        isAdOffsetVisible = placeForAd > DimenUtil.Companion.dp2Px(106f);

        //这里需要判断当前页面是不是一个章节的最后一页 以及按照展示之后不能超过底部的banner
        if (!RewardIntervalUtil.checkInterval()
                || AdIntervalUtil.isThisChapterNoAd(mChapterId, "chapter tail ad") || UserManager.INSTANCE.hasNoAd() ) {
            mAdContainer.setVisibility(GONE);
            return;
        }
        // Fetches only with enough room, on a chapter's last page, with ads not hidden, and not
        // for a redraw of the same page.
        if (isAdOffsetVisible && isChapterLast && !mIsHideAd && !isCurrentPage) {

            //章节尾部广告的 相关操作
            final boolean isVisible = isAdOffsetVisible;
            ((ReadActivity) getContext()).getChapterTailNativeAdPresenter()
                    .fetchAD(new AdFetchCallback() {
                        @Override
                        public void onAdGot(AD ad) {
                            // mIsHideAd is read again when the ad arrives, since setAdViewHide may
                            // have run while the fetch was pending.
                            if (ad != null && isVisible &&
                                    isChapterLast && !mIsHideAd) {
                                mAdContainer.setVisibility(VISIBLE);
                                ReadTheme theme = ThemeManager.getInst().getTheme();
                                mAdView.renderAdView(ad, theme);
                            } else {
                                mAdContainer.setVisibility(GONE);
                            }
                        }
                    });
        } else {
            mAdContainer.setVisibility(GONE);
        }
    }

    public void setBook(Book book) {
        if (mPageView != null) {
            mPageView.setBook(book);
        }

        if(mPageTitleView != null){
            mPageTitleView.setBook(book);
        }
    }
    public PageView getPageView(){
        return mPageView;
    }

    public boolean isPageReady(){
        return mPageView != null ? mPageView.isPageReady() : false;
    }

    @Override
    public void onChangeTheme(ReadTheme readTheme) {
        mPageView.onChangeTheme(readTheme);
        mPageBottomView.changeTheme(readTheme);
        mPageTitleView.changeTheme(readTheme);
        setBackground(ResUtil.INSTANCE.getDrawable(readTheme.getMBackgroundColor()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // PageView gets the height less 20dp; a zero height is passed as zero so the size never
        // goes negative.
        mPageView.setScreenSize(w, h > 0 ? (h - DimenUtil.Companion.dp2Px(20f)) : 0);
    }

    private View mReadAdView;
    private FrameLayout mReadAdVideoContainer;
    private ImageView mReadAdImageView;
    private TextView mReadAdTextView;
    private TextView mReadAdTitleView;
    private RelativeLayout mAdContent;

    private View getAdView() {
        // Inflated with no parent, so the size comes from the addView call in drawContentFinish.
        mReadAdView = LayoutInflater.from(getContext()).inflate(R.layout.layout_read_ad, null);
        mReadAdView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the ad also clears mReadAdView, so later refreshes do nothing and a
                // pending fetch result is dropped.
                mAdContent.removeAllViews();
                mAdContent.setVisibility(GONE);
                mReadAdView = null;
            }
        });
        mReadAdVideoContainer = mReadAdView.findViewById(R.id.ad_video_container);
        mReadAdImageView = mReadAdView.findViewById(R.id.ad_image);
        mReadAdTextView = mReadAdView.findViewById(R.id.ad_title);
        mReadAdTitleView = mReadAdView.findViewById(R.id.title);
        return mReadAdView;
    }

    public void refreshReadAd() {
        // Nothing to fill if drawContentFinish did not set up an ad layout or the user closed it.
        if (mReadAdView == null) {
            return;
        }
        mAdContent.setVisibility(GONE);
        // Takes a cached read ad that is not a repeat; the cache manager can ask for a fetch
        // through needToFetchAd.
        AD cacheAd = AdsCacheManager.getInstance().getCacheADNoRepeat(AdsConst.TYPE_READ_NATIVE_ADS, new AdsCacheManager.CacheAdIsEmpty() {
            @Override
            public void needToFetchAd() {
                if (mCommercialAD != null) {
                    mCommercialAD.fetchAD();
                }
            }
        });

        // With no cached ad, a fetch is started and the result handled by the callback below.
        if (cacheAd == null) {
            if (mCommercialAD != null) {
                mCommercialAD.fetchAD();
            }
            mCommercialAD.setCallback(new AdFetchCallback() {
                @Override
                public void onAdGot(AD ad) {
                    // An empty result, or a layout closed or dropped while fetching, clears and
                    // hides the box.
                    if (ad == null || mReadAdView == null) {
                        TLog.i(TAG, "ad == null ");
                        mAdContent.removeAllViews();
                        mAdContent.setVisibility(GONE);
                        mReadAdView = null;
                    } else {
                        showAd(ad);
                    }
                }
            });
        } else {
            showAd(cacheAd);
        }


    }

    private void showAd(final AD ad) {
        mAdContent.setVisibility(VISIBLE);
        configAd(ad);
        mReadAdTextView.setText(ad.getDesc());
        mReadAdTitleView.setText(ad.getTitle());
        // The black theme uses background level 2 and grey text; every other theme uses level 1
        // and dark text.
        if (ThemeManager.getInst().getTheme() == ReadTheme.BLACK) {
            mReadAdView.getBackground().setLevel(2);
            mReadAdTextView.setTextColor(Color.parseColor("#a6a6a6"));
            mReadAdTitleView.setTextColor(Color.parseColor("#969696"));
        } else {
            mReadAdView.getBackground().setLevel(1);
            mReadAdTextView.setTextColor(Color.parseColor("#313131"));
            mReadAdTitleView.setTextColor(Color.parseColor("#313131"));
        }
        // Detaching the callback keeps later fetch results from reaching this container.
        mCommercialAD.setCallback(null);
        mAdContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 判断广告是否触发了点击限制
                if (AdLimitControlUtil.checkCountLimit(AdsConst.TYPE_READ_NATIVE_ADS, AdsUtils.getPlatform(ad))) {
                    AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_READ_NATIVE_ADS, mAdContent, ad);
                }

            }
        });
        // An exposure is reported each time showAd runs, including for a cached ad.
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_READ_NATIVE_ADS, mAdContent, ad);
        mAdCurrentPage = mCurrentPage;
    }

    private void configAd(AD ad) {
        // 此处对穿山甲做了特殊处理 即使广告是合并广告 只要是穿山甲平台 并且 这个广告的类型是视频类型就支持下面的操作
        if (ad.getRaw() instanceof TTFeedAd && ad.getType() == 1) {
            TLog.i(TAG, "showVideoAd " + ad);
            // The raw TTFeedAd brings its own ad view, placed in the video container in place of
            // the image.
            TTFeedAd ttFeedAd = (TTFeedAd) ad.getRaw();
            mReadAdVideoContainer.removeAllViews();
            ViewParent adParent = ttFeedAd.getAdView().getParent();
            // A view can have only one parent, so the ad view is detached from any earlier
            // container before addView, which would otherwise throw IllegalStateException.
            if (adParent instanceof ViewGroup && adParent != null) {
                TLog.i(TAG, "getParent() == [%s]", adParent);
                ((ViewGroup) adParent).removeView(ttFeedAd.getAdView());
            }

            mReadAdVideoContainer.addView(ttFeedAd.getAdView());
        } else {
            TLog.i(TAG, "showImageAd " + ad);
            // Other ads load their image URL through Glide with a rounded-corner transform.
            Glide.with(App.Companion.getContext()).load(ad.getImageUrl()).apply(RequestOptions.bitmapTransform(new GlideRoundTransform
                    (App.Companion.getContext(), 5))).into(mReadAdImageView);
        }
    }

}
