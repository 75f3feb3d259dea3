/*
 * Shows one icon ad inside a host view and keeps it fresh. fetchAd restarts a refresh timer and
 * asks the CommercialAdPresenter for ads. The presenter answers through the IAdView callback
 * renderAd, which picks an ad. renderAdView then reports its exposure, loads the icon with Glide
 * and shakes it a second later. A click hides the icon and calls fetchAd again, as does the timer
 * when it runs out, so each refresh replaces the previous timer subscription. onDestroy must be
 * called to release the presenter and stop the timer.
 */
package com.daltedex.smartdialer.commercial.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.literaturemodule.commercial.util.ManifestMetaInfoUtil;
import com.light.novel.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommercialNovelIconHelper implements IAdView {

    public static final String TAG = "CommercialNovelIconHelper";
    private CommercialAdPresenter mCommercialAdPresenter;
    private ImageView mAdImage;
    private ViewGroup mAdExtendSpace;
    private Context mContext;
    private int mSecondCount = 0;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Ad slot id passed to the presenter: the manifest's prefix value plus 25, read once per
     * instance from the application context.
     */
    private final int ICON_TU = ManifestMetaInfoUtil.getTuPrefix(TPApplication.getAppContext()) + 25;
    /**
     * Guards shakeIconOnSomeCondition so a new shake never starts while one is running; the
     * animator's end callback clears it.
     */
    private boolean isIconShaking;

    public CommercialNovelIconHelper(Context context, View view) {
        mContext = context;
        mAdImage = (ImageView) view.findViewById(R.id.ql);
        mAdExtendSpace = (ViewGroup) view.findViewById(R.id.qk);
        mCommercialAdPresenter = new CommercialAdPresenter(context, ICON_TU, this,
                1);
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * The timer is restarted before each fetch, so the first fetch, a fetch after a click and a
     * fetch after expiry all start a fresh 300-second window, and no earlier timer keeps counting
     * into mSecondCount.
     */
    public void fetchAd() {
        startTimer();
        mCommercialAdPresenter.fetchIfNeeded();
    }

    @Override
    public void renderAd(List<AD> ads) {
        TLog.i(TAG, "renderAd ads :" + ads);
        // A null or empty list, as judged by CommercialUtil.isEmpty, hides the views. A non-empty
        // list with no platform-1 ad leaves the views as they are.
        if (!CommercialUtil.isEmpty(ads)) {
            // Only the first DaVinci ad (platform 1) is rendered
            for (AD ad : ads) {
                if (AdsUtils.getPlatform(ad) == 1) {
                    renderAdView(ad);
                    break;
                }
            }
        } else {
            hideAdView();
        }
    }

    public void renderAdView(final AD ad) {
        if (ad == null) {
            return;
        }

        TLog.i(TAG, "PLATFORM_ID_DAVINCI title : " + ad.getTitle() + ", url : " + ad.getIconUrl());

        // Returning here also skips the exposure report, so exposure is only reported for an ad
        // that can be shown.
        if (mAdImage == null) {
            return;
        }

        mCommercialAdPresenter.onNativeExposed(mAdImage, ad);
        record("davinci_show");
        mAdImage.setVisibility(View.VISIBLE);
        mAdExtendSpace.setVisibility(View.VISIBLE);

        // Glide is given the application context, so the image request is not tied to the host
        // Activity's lifecycle.
        Glide.with(mAdImage.getContext().getApplicationContext()).load(ad.getIconUrl()).into(mAdImage);

        mAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw payload is cast only for logging. If it is not CommercialData.AdData,
                // the exception is swallowed so the click is still reported and handled.
                try {
                    CommercialData.AdData adData = (CommercialData.AdData) ad.getRaw();
                    TLog.i(TAG, "davinci ad click src :"+adData.source);
                    TLog.i(TAG, "davinci ad click url :"+adData.clkUrl);
                } catch (Exception e) {

                }
                mCommercialAdPresenter.onNativeClicked(mAdImage, ad);
                record("davinci_click");
                // After a click the icon is hidden at once and a new ad is requested, which also
                // restarts the refresh timer.
                hideAdView();
                fetchAd();
            }
        });

        mAdExtendSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdImage.performClick();
            }
        });

        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                shakeIconOnSomeCondition();
            }
        }, 1000);
    }

    public void hideAdView() {
        if (mAdImage != null)
            mAdImage.setVisibility(View.GONE);
        if (mAdExtendSpace != null)
            mAdExtendSpace.setVisibility(View.GONE);
    }

    public void onDestroy() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
        if (mCompositeSubscription != null) {
            // clear(), unlike unsubscribe(), leaves the CompositeSubscription usable, so
            // startTimer can add to it again after a later fetchAd.
            mCompositeSubscription.clear();
        }
    }

    private void record(String stat) {
    }

    private void startTimer() {
        TLog.i(TAG, "startTimer ~~~");
        mSecondCount = 0;
        mCompositeSubscription.clear();
        mCompositeSubscription.add(
                Observable.interval(0, 10, TimeUnit.SECONDS, BackgroundExecutor.intervalBg())
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<Long, Boolean>() {
                            @Override
                            public Boolean call(Long aLong) {
                                mSecondCount += 10;
                                TLog.i(TAG, "onTime tick mSecondCount :" + mSecondCount);
                                return mSecondCount >= 5 * 60;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean timeIsOver) {
                                if (timeIsOver) {
                                    TLog.i(TAG, "onTime over ~~~");
                                    mSecondCount = 0;
                                    mCompositeSubscription.clear();

                                    hideAdView();
                                    fetchAd();
                                }
                            }
                        }));
    }

    public void shakeIconOnSomeCondition() {
        if (mAdImage == null) {
            return;
        }
        if (!isIconShaking) {
            isIconShaking = true;
            float translationY = mAdImage.getTranslationY();
            // Keyframes move from the current offset down 30 px, back, up 30 px and back, so the
            // icon always ends where it started.
            ObjectAnimator shakeObjectAnimator = ObjectAnimator.ofFloat(mAdImage, "translationY",
                    translationY, translationY + 30, translationY, translationY - 30, translationY);
            // A repeat count of 3 means 4 runs of 800 ms, so one shake lasts about 3.2 seconds.
            shakeObjectAnimator.setRepeatCount(3);
            shakeObjectAnimator.setDuration(800);
            shakeObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isIconShaking = false;
                }
            });
            shakeObjectAnimator.start();
        }
    }

}
