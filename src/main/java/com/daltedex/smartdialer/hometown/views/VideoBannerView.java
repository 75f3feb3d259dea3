/*
 * Shows ads in a horizontal, page-snapping list that loops without end and advances itself every
 * three seconds. initView sets up the RecyclerView, adapter and PagerSnapHelper, then
 * fetchChatGroupAd reads banner entries on an io thread, turns them into ChatGroupAdModel objects,
 * and hands them to setBannerData on the main thread. With two or more ads the adapter puts a copy
 * of the last ad first and a copy of the first ad last. When scrolling settles on either copy, the
 * scroll listener jumps to the matching real item. mCurrentPosition is shared by the listener, the
 * timer and setBannerData. A touch pauses the timer until the finger lifts, and detaching or
 * destroy stops it.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daltedex.andes.chatgroup.chatUIPage.uitools.adbanner.AdBannerLayoutManager;
import com.daltedex.andes.chatgroup.chatUIPage.uitools.adbanner.AdBannerViewContract;
import com.daltedex.andes.chatgroup.chatUIPage.uitools.adbanner.ChatGroupAdModel;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.voiceavtor.AdBannerManager;
import com.daltedex.smartdialer.voiceavtor.util.VoiceActorAdManager;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 处理广告位的轮播展示
 */
public class VideoBannerView extends RelativeLayout implements AdBannerViewContract {

    private static final String TAG = "AbBannerView";

    /**
     * The delay in milliseconds, both before the first automatic step and between steps.
     */
    private static final int SCROLL_INTERVAL = 3 * 1000;

    private RecyclerView mAdRv;
    private AdBannerAdapter mBannerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Index 1 is the first real ad when the list is padded, because index 0 holds the copy of the
     * last ad.
     */
    private int mCurrentPosition = 1;
    /**
     * Non-null while the auto-scroll timer runs. startAutoScroll checks it so only one timer
     * exists at a time.
     */
    private Subscription mTimerSubscription;

    public VideoBannerView(Context context) {
        super(context);

        initView(context);
    }

    public VideoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public VideoBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void destroy() {
        stopAutoScroll();
    }


    protected void initView(Context context) {
        View root = inflate(context, R.layout.a1d, this);

        mAdRv = (RecyclerView) root.findViewById(R.id.bop);

        mLinearLayoutManager = new AdBannerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mBannerAdapter = new AdBannerAdapter();

        mAdRv.setLayoutManager(mLinearLayoutManager);
        mAdRv.setAdapter(mBannerAdapter);
        // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so any
        // existing one is cleared first.
        mAdRv.setOnFlingListener(null);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mAdRv);

        mAdRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItemPosition = mLinearLayoutManager.getItemCount();
                    // After snapping, the last visible item is taken as the current page.
                    mCurrentPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    Log.d(TAG, "last visible item position is : " + mCurrentPosition);
                    Log.d(TAG, "total item count is : " + lastItemPosition);

                    // 滑动至当前图片时，进行统计上报。
                    ChatGroupAdModel currentShowedModel = mBannerAdapter.getAdModelByPosition(mCurrentPosition);
                    if(currentShowedModel != null) {
                        AdBannerManager.getInstance().onAdModelShown(currentShowedModel);
                    }

                    // Both flags are computed before either jump. For example, three ads [A,B,C]
                    // become [C,A,B,C,A] with a count of 5. Settling at 4, the copy of A, jumps to
                    // 1. Settling at 0, the copy of C, jumps to 5-2=3.
                    boolean isLastPosition = mCurrentPosition + 1 >= lastItemPosition;
                    boolean isFirstPosition = mCurrentPosition == 0;
                    if (lastItemPosition > 0 && isLastPosition) {
                        mCurrentPosition = 1;
                        // scrollToPosition jumps without animation, and the copy and the real item
                        // show the same ad, so the wrap is not visible.
                        mAdRv.scrollToPosition(mCurrentPosition);
                        Log.d(TAG, "scroll to position first item");
                    }

                    if (lastItemPosition > 0 && isFirstPosition) {
                        mCurrentPosition = mBannerAdapter.getItemCount() - 2;
                        Log.d(TAG, "scroll to position last item");
                        mAdRv.scrollToPosition(mCurrentPosition);
                    }
                }
            }
        });
        fetchChatGroupAd();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-scroll pauses while a finger is down and restarts when it lifts.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }

        // Sent for every event so the parent does not take over horizontal swipes meant for the
        // banner.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing beyond super. The timer is started only by setBannerData and on touch-up.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void stopAutoScroll() {
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
            // Clearing the field lets a later startAutoScroll create a new timer.
            mTimerSubscription = null;
        }
    }

    private void startAutoScroll() {
        if (mTimerSubscription == null) {
            // The interval ticks off the main thread, so results are moved to the main thread
            // before touching the RecyclerView. An error only logs, and the field stays set.
            mTimerSubscription = Observable.interval(SCROLL_INTERVAL, SCROLL_INTERVAL, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            Log.i(TAG, "auto scroll called,scroll to " + (mCurrentPosition + 1));
                            // Each tick scrolls one page ahead. Landing there triggers the idle
                            // listener, which updates mCurrentPosition and wraps from a copy. For
                            // example, from real C at 3, the timer goes to 4 and the listener
                            // jumps to 1.
                            mAdRv.smoothScrollToPosition(mCurrentPosition + 1);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "timer error : " + throwable);
                        }
                    });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it does not keep scrolling a detached view.
        stopAutoScroll();
    }

    class AdBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Never null. It holds the padded list that positions index into.
         */
        private List<ChatGroupAdModel> mAdImageResList = new ArrayList<>();

        /**
         * Replaces the contents. [A,B,C] becomes [C,A,B,C,A], a single ad is kept unpadded, and
         * null or empty input leaves the list empty. The first real ad is reported as shown once
         * per call.
         */
        public void setAdImageResList(List<ChatGroupAdModel> adImageResList) {
            mAdImageResList.clear();
            if (adImageResList != null) {
                if (adImageResList.size() > 1) {
                    mAdImageResList.addAll(adImageResList);
                    AdBannerManager.getInstance().onAdModelShown(mAdImageResList.get(0));
                    // 为了实现无限自动轮播的效果，重新组织了数据列表，在列表首尾增加了两个数据。
                    ChatGroupAdModel firstModel = adImageResList.get(0);
                    ChatGroupAdModel lastModel = adImageResList.get(adImageResList.size() - 1);

                    // The copy of the last ad is inserted at index 0 after addAll, so the real ads
                    // move to indexes 1 through n.
                    mAdImageResList.add(0, lastModel);
                    mAdImageResList.add(firstModel);
                } else if (adImageResList.size() > 0) {
                    mAdImageResList.addAll(adImageResList);
                    AdBannerManager.getInstance().onAdModelShown(mAdImageResList.get(0));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dz, parent, false);
            return new AdViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Positions index the padded list directly, so copies bind like ordinary items.
            ChatGroupAdModel model = mAdImageResList.get(position);
            adViewHolder.bindAdData(model);
        }

        @Override
        public int getItemCount() {
            return mAdImageResList == null ? 0 : mAdImageResList.size();
        }

        /**
         * 通过position获取adModel
         */
        public ChatGroupAdModel getAdModelByPosition(int position) {

            // Out-of-range positions return null, which makes the scroll listener skip the view
            // report.
            if (position >= 0 && position < mAdImageResList.size()) {
                return mAdImageResList.get(position);
            }

            return null;
        }

        class AdViewHolder extends RecyclerView.ViewHolder {

            private ImageView mAdIv;

            public AdViewHolder(View itemView) {
                super(itemView);
                mAdIv = (ImageView) itemView.findViewById(R.id.a0h);
            }

            /**
             * The click listener is set again on each bind, so a recycled holder reports the ad it
             * currently shows.
             */
            public void bindAdData(final ChatGroupAdModel adModel) {
                Glide.with(itemView.getContext())
                        .load(adModel.getImgPath())
                        .into(mAdIv);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TLog.i(TAG, "clkUrl : " + adModel.getUrl());
                        AdBannerManager.getInstance().onAdModelClicked(adModel);
                    }
                });
            }

        }
    }

    @Override
    public void setBannerData(List<ChatGroupAdModel> adImageResList) {

        // Null or empty data is ignored, which keeps the previous ads and timer state.
        if(adImageResList == null) {
            return;
        }

        if(adImageResList.size() == 0) {
            return;
        }

        mBannerAdapter.setAdImageResList(adImageResList);
        // Moves to mCurrentPosition, which is 1, the first real ad, until the scroll listener
        // changes it.
        mAdRv.scrollToPosition(mCurrentPosition);
        // Has no effect if the timer is already running.
        startAutoScroll();
    }

    public void fetchChatGroupAd() {
        TLog.d(TAG, "fetch chat group ad was called");
        // defer builds the list only when subscribed, so the data lookup runs on the io scheduler.
        // An exception while building it goes to the error handler below.
        Observable.defer(new Func0<Observable<ArrayList<ChatGroupAdModel>>>() {

            @Override
            public Observable<ArrayList<ChatGroupAdModel>> call() {
                ArrayList<ChatGroupAdModel> chatGroupAdModels = new ArrayList<>();
                List<HashMap<String, String>> fetchAd = CommercialDataManagerImpl.getInst().getVoiceChatRoomBanners();
                TLog.d(TAG, "fetch ad model size is : " + fetchAd.size());
                for (HashMap<String, String> adsInfo : fetchAd) {

                    // A missing key leaves the matching model field null, because HashMap.get
                    // returns null for absent keys.
                    String adId = adsInfo.get(VoiceActorAdManager.mAdId);
                    String imgPath = adsInfo.get(VoiceActorAdManager.mKeyImgPath);
                    String clkUrl = adsInfo.get(VoiceActorAdManager.mKeyClkUrl);

                    ChatGroupAdModel adModel = new ChatGroupAdModel();
                    adModel.setAdId(adId);
                    adModel.setImgPath(imgPath);
                    adModel.setUrl(clkUrl);

                    TLog.d(TAG, "fetch ad model is : " + adModel);
                    chatGroupAdModels.add(adModel);
                }

                return Observable.just(chatGroupAdModels);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ChatGroupAdModel>>() {
                    @Override
                    public void call(ArrayList<ChatGroupAdModel> adModel) {

                        TLog.i(TAG, "load chat group ad model list.");

                        // Runs on the main thread, where setBannerData updates the adapter and
                        // starts auto-scroll.
                        setBannerData(adModel);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TLog.e(TAG, "load chat group ad msg error");
                        TLog.printStackTrace(throwable);
                    }
                });
    }
}
