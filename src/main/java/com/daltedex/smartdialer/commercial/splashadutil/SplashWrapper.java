/*
 * Shows a full-screen splash ad over an activity's content view, set up through chained setters
 * and started by initView. setTu loads the ordered list of SplashInfo entries for an ad slot and
 * takes the first; initView checks its preconditions, inflates an overlay and wires its close
 * controls, then rendSplashAd renders the current entry. A render error moves to the next entry in
 * the list and renders again, and the host hears onSplashADError only when no entry is left. The
 * shared flags mIsBack and mAdClicked decide whether closing and time-over go to the AdCallback,
 * to the SplashRendCall, or finish the activity. setTu must run before initView, because initView
 * bails out while mTu is -1 or mSplashInfo is null.
 */
package com.daltedex.smartdialer.commercial.splashadutil;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.back.AdCallback;
import com.daltedex.smartdialer.hometown.commercial.CommercialUtil;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.v6.fortunewheel.helper.SplashADViewHolder;
import com.daltedex.smartdialer.v6.fortunewheel.view.MyAdIntercepRelayout;
import com.light.novel.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashWrapper {
    public static final String TAG = "SplashWrapper";
    private String mControllKey;
    private String mNoahKey;
    private Activity mActivity;
    /**
     * -1 marks the slot as unset; initView refuses to render while it stays -1.
     */
    private int mTu = -1;
    /**
     * The entry being rendered now; the error handlers replace it with the next list entry.
     */
    private AdControlServerManager.SplashInfo mSplashInfo;
    private SplashRendCall mSplashRendCall;
    private View splashView;
    private FrameLayout mSplashStub;
    private TextView mCloseButton;
    /**
     * Countdown length in seconds; zero or less skips the countdown, and the close label shows at
     * once.
     */
    private int mTimeCount;
    private CompositeSubscription mCompositeSubscriptions;
    /**
     * Keeps the countdown to one run per wrapper, even when later fallback entries report
     * onSplashADshow again.
     */
    private boolean mIsExecuteTimer = false;
    private AdCallback mAdCallback;
    private boolean mNeedfinishActivityAfterOpt;
    private boolean mIsBack;
    /**
     * Set by the ad click hook, and read by the close, time-over and countdown paths to avoid
     * closing twice in back mode.
     */
    private boolean mAdClicked;
    private View mBlankView;
    private View mCloseAct;
    private MyAdIntercepRelayout mMyAdIntercepRelayout;
    /**
     * Ordered fallback list for the slot; getNextSplashInfo walks it by the position of
     * mSplashInfo.
     */
    private List<AdControlServerManager.SplashInfo> mSplashInfoList = new ArrayList<>();

    public SplashWrapper(Activity activity) {
        mActivity = activity;
        mCompositeSubscriptions = new CompositeSubscription();
    }

    public SplashWrapper setTu(int tu) {
        mTu = tu;
        // When the manager returns an empty list, mSplashInfo keeps its earlier value, which is
        // null on a fresh wrapper, so initView will bail out.
        mSplashInfoList = AdControlServerManager.getInstance().getSplashInfo(mTu);
        if (!CommercialUtil.isEmpty(mSplashInfoList)) {
            mSplashInfo = mSplashInfoList.get(0);
        }
        return this;
    }

    public SplashWrapper setController(String controller) {
        mControllKey = controller;
        return this;
    }

    public SplashWrapper setNoahKey(String noahKey) {
        mNoahKey = noahKey;
        return this;
    }

    public SplashWrapper setFinishActivityAfterOptEnable() {
        mNeedfinishActivityAfterOpt = true;
        return this;
    }

    public SplashWrapper setCountDown(int countDown) {
        mTimeCount = countDown;
        return this;
    }

    public SplashWrapper setBackOts(boolean isBack) {
        mIsBack = isBack;
        return this;
    }

    public SplashWrapper setCallback(AdCallback callback) {
        mAdCallback = callback;
        return this;
    }

    public void initView(SplashRendCall splashRendCall) {
        // This value is used for the log and the stat; the guard below calls isControllerOpen a
        // second time.
        boolean controller = isControllerOpen();
        TLog.i(TAG, "mActivity :%s, mTu :%s, mSplashInfo :%s, Controller :%s", mActivity, mTu, mSplashInfo, controller);
        // Any missing precondition records a stat for each cause and hands over to the host
        // through onShowNativeAD; mSplashRendCall is not stored on this path.
        if (mActivity == null || mTu == -1 || mSplashInfo == null || !isControllerOpen()) {
            if (mActivity == null) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_splash_ad_event", "activity_is_null");
            }
            if (mSplashInfo == null) {
                // Starts caching splash config, so that a later splash may find data.
                AdControlServerManager.getInstance().startCacheSplashCSData();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_splash_ad_event", "splash_cs_is_null");
            }
            if (!controller) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_splash_ad_event", "splash_controllerkey_is_false");
            }

            if (splashRendCall != null) {
                splashRendCall.onShowNativeAD();
            }
            return;
        }
        mSplashRendCall = splashRendCall;

        // The overlay is added on top of the activity's root content frame at full size, so the
        // existing UI stays underneath.
        FrameLayout contentFrameLayout = (FrameLayout) mActivity.findViewById(android.R.id.content);

        // The layout depends on the slot: switch splashes get their own layout, and the others
        // differ by back mode.
        if (mTu == AdsConstant.TYPE_SWITCH_SPLASH) {
            splashView = mActivity.getLayoutInflater().inflate(R.layout.zo, null);
        } else {
            if (mIsBack) {
                splashView = mActivity.getLayoutInflater().inflate(R.layout.zn, null);
            } else {
                splashView = mActivity.getLayoutInflater().inflate(R.layout.zp, null);
            }
        }
        // If the overlay cannot be attached, the error is logged and rendering is abandoned before
        // any ad work starts.
        try {
            contentFrameLayout.addView(splashView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } catch (Throwable e) {
            Log.e(TAG, "SplashWrapper error:" + e.getMessage());
            return;
        }

        mMyAdIntercepRelayout = (MyAdIntercepRelayout) splashView.findViewById(R.id.a_m);

        mBlankView = splashView.findViewById(R.id.blq);
        mCloseAct = splashView.findViewById(R.id.blr);
        // This separate close control tells the callback, then finishes the activity whatever the
        // back mode.
        mCloseAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.i(TAG, "mCloseAct onClick");
                if (mAdCallback != null) {
                    mAdCallback.onAdClosed();
                }
                if (mActivity != null) {
                    TLog.i(TAG, "mActivity finish");
                    mActivity.finish();
                }
            }
        });

        mCloseButton = (TextView) splashView.findViewById(R.id.uu);

        mSplashStub = (FrameLayout) splashView.findViewById(R.id.a_l);

        // The close button stays hidden until an ad reports that it is showing.
        mCloseButton.setVisibility(View.GONE);

        rendSplashAd();
    }

    /**
     * Installs the close handler on the button; until this runs, this class has set no listener on
     * it, so taps during the countdown do nothing.
     */
    private void refresh() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdCallback != null) {
                    mAdCallback.onAdClosed();
                }
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    private void rendSplashAd() {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_splash_ad_event", "ready_to_fetch_splash_ad");

        // A new holder is built on every render, including fallbacks; the first Closeable handles
        // ad close and the second acts as the click hook.
        SplashADViewHolder adViewHolder = new SplashADViewHolder(mActivity, mTu, mSplashStub, new Closeable() {
            @Override
            public void close() throws IOException {
                TLog.i("chao", "splash ad close");
                // Only back mode notifies on close, and only without a click, because the click
                // hook schedules its own closing.
                if (mIsBack && !mAdClicked) {
                    if (mAdCallback != null) {
                        mAdCallback.onAdClosed();
                    }
                }

            }
        }, new Closeable() {
            @Override
            public void close() throws IOException {
                if (mBlankView != null) {
                    // Gives the blank area a listener that only logs, so further taps on it are
                    // absorbed.
                    mBlankView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TLog.i("chao", "splash ad click more than once");
                        }
                    });
                }
                // After a 1000 ms delay it checks whether the user went into the in-app ad web
                // page; if not, back mode notifies the callback and other modes finish the
                // activity.
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        TLog.i("chao", "top activity : " + MemoryMonitor.getInst().getTopLiveActivity() + " is in sdkad : " + MemoryMonitor.getInst().isInSdkAdWeb());
                        if (!MemoryMonitor.getInst().isInSdkAdWeb() && mActivity != null) {
                            if (mIsBack) {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdClosed();
                                }
                            } else {
                                mActivity.finish();
                            }
                        }
                    }
                }, 1000);

                // Set at once, before the delayed runnable runs, so the time-over and countdown
                // handlers already see the click.
                mAdClicked = true;
            }
        });

        if (mTu == AdsConstant.TYPE_SWITCH_SPLASH) {
            // Switch splashes get a background drawable that depends on whether the API level is
            // at least 23.
            if (Build.VERSION.SDK_INT >= 23) {
                splashView.setBackgroundResource(R.drawable.wn);
            } else {
                splashView.setBackgroundResource(R.drawable.afo);
            }
        }

        TLog.i(TAG, "showPlatformAd mPlartformID :%s, mPlacementID :%s ",mSplashInfo.mPlartformID,mSplashInfo.mPlacementID);
        TLog.i(TAG, "showPlatformAd mPlartformID :%s, mPlacementID :%s ",mSplashInfo.mPlartformID,mSplashInfo.mPlacementID);
        // Platform id 1 goes through SplashDavinciHelper with the whole overlay; every other id
        // goes through showPlatformAd with its placement id.
        if (mSplashInfo.mPlartformID == 1) {
            SplashDavinciHelper splashDavinci = new SplashDavinciHelper(mActivity, mTu, splashView, new SplashADViewHolder.IADListener() {
                @Override
                public void onADError(String error) {
                    TLog.i(TAG, "show Davinci onADError: " + error);
                    // Fallback chain, for example with entries [A, B, C]: A fails, so B is
                    // rendered by a recursive call; if C also fails, there is no next entry, so
                    // the overlay is hidden and the error goes to the host.
                    AdControlServerManager.SplashInfo nextSplashInfo = getNextSplashInfo();
                    if (nextSplashInfo != null) {
                        TLog.i(TAG, "show Davinci next splash ad fetch~");
                        mSplashInfo = nextSplashInfo;
                        rendSplashAd();
                    } else {
                        if (mSplashRendCall != null) {
                            splashView.setVisibility(View.GONE);
                            mSplashRendCall.onSplashADError(error);
                        }
                    }
                }

                @Override
                public void onSplashADshow() {
                    if (mSplashRendCall != null) {
                        mSplashRendCall.onSplashADshow();
                    }
                    // This path shows the fixed close label at once and never starts a countdown.
                    mCloseButton.setVisibility(View.VISIBLE);
                    mCloseButton.setText("关闭");
                    refresh();
                }

                @Override
                public void onADTimeOver() {
                    if (mSplashRendCall == null) {
                        return;
                    }
                    // In back mode, time-over is suppressed after a click, since the click hook
                    // handles the exit.
                    if (mIsBack) {
                        if (!mAdClicked) {
                            mSplashRendCall.onSplashTimeOver();
                        }
                    } else {
                        mSplashRendCall.onSplashTimeOver();
                    }
                }
            });
            splashDavinci.fetchAd();
        } else {
            adViewHolder.showPlatformAd(mSplashInfo.mPlartformID, mSplashInfo.mPlacementID, 3000, true, new SplashADViewHolder.IADListener() {
                @Override
                public void onADError(String error) {
                    TLog.i(TAG, "showPlatformAd onADError: " + error);
                    AdControlServerManager.SplashInfo nextSplashInfo = getNextSplashInfo();
                    if (nextSplashInfo != null) {
                        TLog.i(TAG, "showPlatformAd next splash ad fetch~");
                        mSplashInfo = nextSplashInfo;
                        rendSplashAd();
                    } else {
                        if (mSplashRendCall != null) {
                            splashView.setVisibility(View.GONE);
                            mSplashRendCall.onSplashADError(error);
                        }
                    }
                }

                @Override
                public void onADTimeOver() {
                    // Same rule as the other path: report time-over unless back mode has already
                    // seen a click.
                    if (mSplashRendCall != null && (!mIsBack || !mAdClicked)) {
                        mSplashRendCall.onSplashTimeOver();
                    }
                }

                @Override
                public void onSplashADshow() {
                    if (mSplashRendCall != null) {
                        mSplashRendCall.onSplashADshow();
                    }
                    // Platform ids 100 and 101 use the separate close control and make the button
                    // INVISIBLE, so it keeps its layout space.
                    if (mSplashInfo.mPlartformID == 101 || mSplashInfo.mPlartformID == 100) {
                        mCloseAct.setVisibility(View.VISIBLE);
                        mCloseButton.setVisibility(View.INVISIBLE);
                    } else {
                        mCloseButton.setVisibility(View.VISIBLE);
                        // The countdown starts only on the first show with a positive count;
                        // otherwise time-over is reported at once and the close label is set.
                        if (!mIsExecuteTimer && mTimeCount > 0) {
                            startCountDown(mTimeCount);
                            mIsExecuteTimer = true;
                        } else {
                            if (mSplashRendCall != null) {
                                if (!mIsBack || !mAdClicked) {
                                    mSplashRendCall.onSplashTimeOver();
                                }
                            }
                            mCloseButton.setVisibility(View.VISIBLE);
                            mCloseButton.setText("关闭");
                            refresh();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the entry after the current one, or null when there is none or no list. Example with
     * size 3: index 1 passes 1 <= 1 and returns index 2, while index 2 fails 2 <= 1 and returns
     * null.
     */
    private AdControlServerManager.SplashInfo getNextSplashInfo() {
        if (mSplashInfo == null) {
            return null;
        }
        if (CommercialUtil.isEmpty(mSplashInfoList)) {
            return null;
        }
        // indexOf matches by equals, so it finds the first equal entry in the list.
        int i = mSplashInfoList.indexOf(mSplashInfo);
        if (i <= mSplashInfoList.size() - 2) {
            return mSplashInfoList.get(i + 1);
        }

        return null;
    }

    private boolean isControllerOpen() {
        // With no controller key there is no gate, so the splash counts as allowed.
        if (TextUtils.isEmpty(mControllKey)) {
            return true;
        }
        String result = Controller.getInst().getResult(mControllKey);
        // The gate is open only when the controller result equals this exact literal.
        return result.equals("kaiping") ? true : false;
    }

    private void startCountDown(int count_time) {
        // Emits immediately and then once per second, delivered on the main thread so the label
        // can be updated.
        Subscription subscription = Observable.interval(
                0,//延时
                1,//时间间隔
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(count_time + 1)//设置总共发送的次数
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Turns the tick number into the remaining seconds: a count of 3 gives 3,
                        // 2, 1, 0 over four emissions (take count + 1), about three seconds in
                        // all.
                        return count_time - aLong;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // At zero it shows the close label and installs the close handler; outside
                        // back mode the user still has to tap to leave.
                        mCloseButton.setText("关闭");
                        // Clearing unsubscribes the finished timer; the composite can still be
                        // used for later additions.
                        mCompositeSubscriptions.clear();
                        refresh();
                        // Back mode closes by itself when the countdown ends, unless a click
                        // already started the click-hook exit.
                        if (mIsBack) {
                            if (!mAdClicked) {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdClosed();
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick shows the button and writes the remaining seconds on it.
                        mCloseButton.setVisibility(View.VISIBLE);
                        mCloseButton.setText(String.valueOf(aLong));
                    }
                });
        // Held in the composite so that the clear call on completion cancels it.
        mCompositeSubscriptions.add(subscription);
    }


    /**
     * Host callbacks: onShowNativeAD when the splash cannot start, onSplashADshow when an ad
     * appears, onSplashTimeOver when the display time ends, and onSplashADError once every
     * fallback entry has failed.
     */
    public interface SplashRendCall {

        void onShowNativeAD();

        void onSplashTimeOver();

        void onSplashADshow();

        void onSplashADError(String error);
    }
}
