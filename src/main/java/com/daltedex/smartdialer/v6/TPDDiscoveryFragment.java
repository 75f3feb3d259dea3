/*
 * Hosts a page of child tabs, with a news feed list always first and a living tab and a profit
 * center tab added only when their flags are set; tabs change only by tapping the tab strip. The
 * host tab activity's signal center drives the page: setupSignal subscribes to start, switch,
 * resume and double-click signals, the first show of the tab runs doInit to build fragments and
 * adapter, and the init-finished value then lets each resume run doResume. Two BadgeAnimator
 * instances play and time out animated badges over tabs, following resume and visibility. Page
 * statistics start and end as the user enters or leaves, and an experiment query decides whether
 * an entrance image is shown.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.feedsnews.cache.NewsFetchCacheApi;
import com.daltedex.feedsnews.provider.ChannelDataManager;
import com.daltedex.feedsnews.provider.ConfigManager;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.smartdialer.BaseFragment;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.commercial.living.LivingFragment;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.commercial.money.BadgePresenter;
import com.daltedex.smartdialer.commercial.money.ProfitCenterFragment;
import com.daltedex.smartdialer.discovery.DiscoveryConstant;
import com.daltedex.smartdialer.discovery.DiscoveryStateManager;
import com.daltedex.smartdialer.feeds.model.FeedsConfigManager;
import com.daltedex.smartdialer.feeds.model.GoldEggConfigManager;
import com.daltedex.smartdialer.feeds.util.GoldEggHelper;
import com.daltedex.smartdialer.feedsNew.FeedsListFragment;
import com.daltedex.smartdialer.feedsNew.FeedsListInnerTabChangeEvent;
import com.daltedex.smartdialer.feedsNew.FeedsListStateEvent;
import com.daltedex.smartdialer.feedsNew.FeedsListVisibleManager;
import com.daltedex.smartdialer.feedsNew.util.FeedsHomeManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.touchlife.ExpImmeController;
import com.daltedex.smartdialer.touchlife.OnPersonProfileListener;
import com.daltedex.smartdialer.touchlife.view.DiscoverTabsView;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.websearch.ScenarioCollector;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.daltedex.smartdialer.widget.DiscoveryCustomViewPager;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 发现界面，包括资讯Fragment等。
 */
public class TPDDiscoveryFragment extends TPDTabFragment {

    public static final String TAG = "TPDDiscoveryFragment";

    /**
     * Host activity whose signal center every subscription in setupSignal reads; it must be set
     * before onCreateView runs, and onDetach sets it to null.
     */
    TPDTabActivity tpdTabActivity;
    private View mRootView;
    private DiscoveryCustomViewPager mViewPager;
    private TabsAdapter adapter;
    private DiscoverTabsView mTabs;
    private ImageView mBadge;
    /**
     * Set once the user taps the profit center tab; after that, presenter renders leave this badge
     * hidden for the life of this fragment instance.
     */
    private boolean mBadgeInvalid;
    private BadgeAnimator mBadgeAnimator = new BadgeAnimator();
    private ImageView mLivingBadge;
    private boolean mLivingBadgeInvalid;
    private BadgeAnimator mLivingBadgeAnimator = new BadgeAnimator();
    /**
     * Child fragments in tab order; TabsAdapter.getItem returns them by position, so this list and
     * the adapter's tab list must be appended in the same order. Null until initData runs.
     */
    private List<Fragment> fragments;
    /**
     * True after the user left by the back or home key while this page was current; doResume then
     * restarts page statistics and clears it.
     */
    private boolean levelByBackOrHomeKeyDown = false;
    private OnPersonProfileListener mOnPersonProfileListener;
    private BadgePresenter mBadgePresenter;
    private BadgePresenter mLivingBadgePresenter;
    private Subscription callLogFinishSubscription = null;
    /**
     * Collects every subscription made in setupSignal so that onDestroyView can drop them
     * together.
     */
    private CompositeSubscription mSignalSubscriptions = new CompositeSubscription();


    private boolean isShowProfitCenter;
    private boolean isShowLiving;

    /**
     * Plays a badge's AnimationDrawable while the fragment is both resumed and visible, and hides
     * the badge once it has run for duration milliseconds in total. Only running time counts:
     * offset holds the start of the current run and duration the time left. For example, 5000 ms
     * left and a pause after 2000 ms leaves 3000 ms, and the next start posts the timeout for 3000
     * ms.
     */
    private final static class BadgeAnimator {

        private View badge;
        private boolean active;
        private boolean visible;
        private long duration;
        private long offset;

        /**
         * Fires when the remaining time is used up; zeroing offset and duration stops
         * startAnimation from posting it again.
         */
        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (badge != null) {
                    badge.setBackground(null);
                    badge.setVisibility(View.GONE);
                }
                offset = duration = 0;
            }
        };

        public void setBadge(View badge) {
            this.badge = badge;
        }

        public void onResume() {
            active = true;
            update();
        }

        public void onPause() {
            active = false;
            update();
        }

        public void setUserVisibleHint(boolean visibleHint) {
            visible = visibleHint;
            update();
        }

        /**
         * Sets the time left. If a timeout is already pending (offset > 0), it is not rescheduled,
         * and the new value only changes what the next stop subtracts from.
         */
        public void setDuration(int duration){
            this.duration = duration;
        }

        public boolean isRunning() {
            return active && visible;
        }

        /**
         * Runs after each change to active or visible, and after each presenter render, so the
         * animation state always follows isRunning.
         */
        private void update() {
            if (isRunning()) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }

        private void startAnimation() {
            // Does nothing while the badge is hidden, so a hidden badge neither animates nor uses
            // up its time.
            if (badge != null && badge.getVisibility() == View.VISIBLE) {
                Drawable drawable = badge.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                // Posts the timeout only if no run is being timed yet and time is left, so
                // repeated starts while running don't stack timers.
                if (offset <= 0 && duration > 0) {
                    offset = now();
                    badge.postDelayed(timeout, duration);
                }
            }
        }

        private void stopAnimation() {
            if (badge != null && badge.getVisibility() == View.VISIBLE) {
                Drawable drawable = badge.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                // offset > 0 means a timeout is pending: cancel it and subtract the elapsed time,
                // so the next start continues the countdown instead of restarting it.
                if (offset > 0) {
                    badge.removeCallbacks(timeout);
                    duration -= now() - offset;
                    offset = 0;
                }
            }
        }

        private static long now() {
            // elapsedRealtime is monotonic and includes sleep, so changes to the wall clock don't
            // distort the time left.
            return SystemClock.elapsedRealtime();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowProfitCenter = false;
        // The living tab and its badge are built only when the controller result for this key
        // equals "show" exactly, case included; onCreateView and initData read the flag.
        isShowLiving = "show".equals(Controller.getInst().getResult("dianping_open"));
    }

    /**
     * Runs at the end of onCreateView, after mViewPager and mTabs exist, because several handlers
     * use them. Every subscription goes into mSignalSubscriptions.
     */
    void setupSignal() {
        // 出现或切换到Tab
        mSignalSubscriptions.add(Observable.merge(
                tpdTabActivity.getSignalCenter().startingTabSignal
                        .filter(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                return integer == TPDTabActivity.FRAGMENT_DISCOVERY;
                            }
                        }),
                tpdTabActivity.getSignalCenter().tabSwitchSignal
                        .filter(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                return integer == TPDTabActivity.FRAGMENT_DISCOVERY;
                            }
                        }))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Init runs only while the init-finished value is false. doInit pushes
                        // true into that same signal, so later starts of and switches to this tab
                        // skip it.
                        if (!tpdTabActivity.getSignalCenter().discoverFragmentInitFinishedSignal.getValue()) {
                            CustomLogUtil.keyEventLog(TPDDiscoveryFragment.this, "doInit");
                            TLog.i("PerformanceMonitor", "  TPDDiscoveryFragment.doInit.begin");
                            doInit();
                            TLog.i("PerformanceMonitor", "  TPDDiscoveryFragment.doInit.end");
                        }
                    }
                }));

        // Tab的初始化已完成，且显示在界面上
        mSignalSubscriptions.add(Observable.combineLatest(
                tpdTabActivity.getSignalCenter().discoverFragmentInitFinishedSignal,
                tpdTabActivity.getSignalCenter().discoverFragmentResumeSignal,
                new Func2() {
                    @Override
                    public Object call(Object o, Object o2) {
                        // combineLatest first emits when both signals have emitted once, then on
                        // each new value of either. onResume pushes true every time, so after init
                        // doResume runs on every resume, and once more when init finishes if a
                        // resume value is already there.
                        return (boolean) (boolean) o && (boolean) (boolean) o2;
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object aBoolean) {
                        if ((boolean) (boolean) aBoolean) {
                            CustomLogUtil.keyEventLog(TPDDiscoveryFragment.this, "doResume");
                            doResume();
                        }
                    }
                }));

        // Tab的初始化已完成
        mSignalSubscriptions.add(Observable.combineLatest(
                tpdTabActivity.getSignalCenter().discoverFragmentInitFinishedSignal,
                tpdTabActivity.getSignalCenter().tabDoubleClickSignal,
                new Func2() {
                    @Override
                    public Object call(Object o1, Object o2) {
                        // combineLatest reuses the latest click value, so this also fires when the
                        // init signal emits again while the last double-clicked tab was this one.
                        return (boolean) (boolean) o1 && (int) (int) o2 == TPDTabActivity.FRAGMENT_DISCOVERY;
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object aBoolean) {
                        if ((boolean) (boolean) aBoolean) {
                            CustomLogUtil.keyEventLog(TPDDiscoveryFragment.this, "doubleClick");
                            // On the feed tab a double-click posts a feed refresh event; on any
                            // tab the page is recorded again.
                            if (mViewPager.getCurrentItem() == 0) {
                                // The refresh-click event is logged only when the state manager
                                // reports state 4 for a visible page at position 0.
                                if (DiscoveryStateManager.getInst().getState(true, 0) == 4) {
                                    ScenarioCollector.customEvent("event_discovery_refresh_click");
                                }
                                RxBus.getIns().post(new FeedsListStateEvent(1, 117));
                            }
                            recordPage(mViewPager.getCurrentItem());
                        }
                    }
                }));

        tpdTabActivity.getSignalCenter();
        mSignalSubscriptions.add(SignalCenter.sDiscoveryStateChangeSignal
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        CustomLogUtil.keyEventLog(TPDDiscoveryFragment.this, "onStateChange", "visibleHint=[%b]", getUserVisibleHint());
                        // If the pager doesn't exist yet, the state is computed for position 0.
                        if (mViewPager == null) {
                            setTabButtonState(getUserVisibleHint(), 0);
                        } else {
                            setTabButtonState(getUserVisibleHint(), mViewPager.getCurrentItem());
                        }

                    }
                }));

        // 每次打开tab的操作
        mSignalSubscriptions.add(tpdTabActivity.getSignalCenter().tabSwitchSignal
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Every switch to this tab clears the state manager's flags, stores
                        // today's day of year under the sign-in key when a new day has started,
                        // and queries the profit entrance again.
                        if ((int)o == TPDTabActivity.FRAGMENT_DISCOVERY){
                            DiscoveryStateManager.getInst().clearAllFlags();
                            if (DateAndTimeUtil.isNextDay("slidedialer_sign_in")) {
                                PrefUtil.setKey("slidedialer_sign_in", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                            }
                            fetchProfitState();
                        }
                    }
                }));

        // init新闻APP
        mSignalSubscriptions.add(tpdTabActivity.getSignalCenter().phonepadInitFinishSignal
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // News is prefetched in the background only while the pager field is still
                        // null.
                        if (mViewPager == null) {
                            NewsFetchCacheApi.launchFetchNewsBackground(117, "7");
                        }
                    }
                }));

        mSignalSubscriptions.add(tpdTabActivity.getSignalCenter().initLeftDrawerSignal
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Once the left drawer is initialised, cached channel, feed, config and
                        // gold egg data are refreshed from the network.
                        ChannelDataManager.getInstance().tryCacheChannelDataFromNetwork();
                        FeedsConfigManager.getInstance().tryCacheConfigFromNetwork();
                        ConfigManager.getInstance().tryCacheConfigFromNetwork();
                        GoldEggConfigManager.getInstance().tryCacheConfigFromNetwork();
                    }
                }));

    }

    /**
     * Order matters: initData must finish before true is pushed, because that value triggers
     * doResume and the double-click handler, which read mViewPager and fragments.
     */
    void doInit() {
        initData();
        tpdTabActivity.getSignalCenter().discoverFragmentInitFinishedSignal.onNext(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TLog.i("PerformanceMonitor", "TPDDiscoveryFragment.onCreateView.begin");
        mRootView = SkinManager.getInst().inflate(getActivity(), R.layout.yg);

        mViewPager = (DiscoveryCustomViewPager) mRootView.findViewById(R.id.py);
        // 禁止Tab左右滑动
        mViewPager.setCanScroll(false);
        mTabs = (DiscoverTabsView) mRootView.findViewById(R.id.bi2);
        mBadge = (ImageView) mRootView.findViewById(R.id.ayd);
        // Both badges start hidden; only a presenter render with a non-null drawable shows them.
        mBadge.setVisibility(View.GONE);
        mBadgeAnimator.setBadge(mBadge);
        if (isShowProfitCenter) {
            mBadgePresenter = new BadgePresenter(mBadge.getContext(), "money", new BadgePresenter.IView() {
                @Override
                public void render(Drawable drawable, int duration) {
                    // Skips rendering once the badge was invalidated by a tap, and while its own
                    // tab is selected.
                    if (!mBadgeInvalid && mViewPager.getCurrentItem() != DiscoveryConstant.PROFIT_CENTER) {
                        mBadge.setBackground(drawable);
                        mBadge.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
                        mBadgeAnimator.setDuration(duration);
                        mBadgeAnimator.update();
                    }
                }
            });
            mBadgePresenter.fetch();
        }
        mLivingBadge = (ImageView) mRootView.findViewById(R.id.bi3);
        mLivingBadge.setVisibility(View.GONE);
        mLivingBadgeAnimator.setBadge(mLivingBadge);
        if (isShowLiving) {
            mLivingBadgePresenter = new BadgePresenter(mLivingBadge.getContext(), "living", new BadgePresenter.IView() {
                @Override
                public void render(Drawable drawable, int duration) {
                    if (!mLivingBadgeInvalid && mViewPager.getCurrentItem() != DiscoveryConstant.LIVING_POSITION) {
                        mLivingBadge.setBackground(drawable);
                        mLivingBadge.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
                        mLivingBadgeAnimator.setDuration(duration);
                        mLivingBadgeAnimator.update();
                    }
                }
            });
            mLivingBadgePresenter.fetch();
        }
        mProfit58Entrance = (ImageView) mRootView.findViewById(R.id.bi4);
        mProfit58Entrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                // Opens the entrance page in BrowserActivity with the current auth token added to
                // the query, back button shown and tab bar hidden.
                intent.putExtra(BrowserActivity.EXTRA_URL, Configs.HTTP_FEEDS_SEARCH_HOST + "/ad/gondar/v1/assets?light_task_flag=1&filter_channel=dulizqzx&_token=" + WebSearchLocalAssistant.getAuthToken());
                intent.putExtra("EXTRA_SHOW_BACK_ON_MAIN_PAGE", true);
                intent.putExtra("EXTRA_SHOW_TAB_BAR",false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                StatRecorder.recordEvent("path_feeds_home", "profit58_entrance");
            }
        });

        mFortuneWheelEntrance = (ImageView) mRootView.findViewById(R.id.bi5);
        mFortuneWheelEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lottery screen is opened with -1. The click is recorded with the base stat
                // recorder, a different class from the StatRecorder imported above.
                IntentHelper.INSTANCE.toLottery(getActivity(), -1);
                Map<String, Object> params = new HashMap<>();
                params.put("event", "fortunewheel_feeds_entrance_click");
                com.daltedex.dialer.base.stat.StatRecorder.record("path_fortune_wheel", params);
            }
        });

        setupSignal();
        TLog.i("PerformanceMonitor", "TPDDiscoveryFragment.onCreateView.end");
        return mRootView;
    }

    private ImageView mProfit58Entrance;
    private ImageView mFortuneWheelEntrance;

    private void fetchProfitState() {
        // Logged-out users get the entrance hidden without any experiment query.
        if (!LoginUtil.isLogged()) {
            showProfit58orLiving(false);
            return;
        }
        // The experiment is queried on a worker thread, so the result is moved to the UI thread
        // before the view is touched. On failure only a log is written, and the entrance keeps its
        // last visibility.
        ExpImmeController.queryInThread("experiment_switch_profit58", new ExpImmeController.ExpImmeCb() {
            @Override
            public void onSuc(String s) {
                TLog.i(TAG, "ExpImmeController onSuc result : " + s);
                // Only "show", in any letter case, turns the entrance on: "SHOW" shows it, and any
                // other result hides it.
                final boolean isProfitNeed = "show".equalsIgnoreCase(s);
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        showProfit58orLiving(isProfitNeed);
                    }
                });
            }

            @Override
            public void onRequestFail() {
                TLog.i(TAG, "ExpImmeController onRequestFail");
            }
        });
    }

    private void showProfit58orLiving(boolean isNeedProfit) {
        // Login is checked again here, so a result that arrives after logout still hides the
        // entrance.
        boolean isLogined = LoginUtil.isLogged();
        TLog.i(TAG, "mProfit58Entrance isLogined : %b , isNeedProfit: %b", isLogined, isNeedProfit);
        if (isLogined && isNeedProfit) {
            mProfit58Entrance.setVisibility(View.VISIBLE);
        } else {
            mProfit58Entrance.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Tabs are built in order: feed list first, then living and profit center when their flags
        // are set. Each fragment, title and adapter tab is appended together, so index i means the
        // same tab in fragments, titles and the tab strip.
        fragments = new ArrayList<>();
        adapter = new TabsAdapter(this);
        List<String> titles = new ArrayList<String>();

        FeedsListFragment feedsListFragment = new FeedsListFragment();
        // Before a forced refresh, the feed list has this page switch the pager and strip back to
        // tab 0 (if another tab is showing) and close the host's left drawer.
        feedsListFragment.setFeedsListFragmentDelegate(new FeedsListFragment.FeedsListFragmentDelegate() {
            @Override
            public void beforeForceRefresh() {
                if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
                    FeedsHomeManager.getInst().setAllowTriggerBG(true);
                    mViewPager.setCurrentItem(0);
                    mTabs.setCurrentTab(0, false);
                }
                if (getActivity() instanceof TPDTabActivity) {
                    ((TPDTabActivity) getActivity()).closeLeftLayout();
                }
            }
        });
        fragments.add(feedsListFragment);
        titles.add(getString(R.string.s0));
        adapter.addTab(FeedsListFragment.class, titles.get(titles.size() - 1), null);


        if (isShowLiving) {
            fragments.add(new LivingFragment());
            String ccountTitle = Controller.getInst().getResult("dianping_title");
            if (!TextUtils.isEmpty(ccountTitle)) {
                // The title is stored Base64-encoded in the controller and decoded with the
                // platform default charset. A decode failure drops it, and an empty or missing
                // title falls back to the string resource.
                try {
                    ccountTitle = new String(Base64.decode(ccountTitle, Base64.DEFAULT));
                } catch (Exception e) {
                    ccountTitle = null;
                }
            }
            String livingTitle = TextUtils.isEmpty(ccountTitle) ? getString(R.string.ry) : ccountTitle;
            titles.add(livingTitle);
            // Publishes the living tab's index in a static field that badge rendering and tab
            // clicks compare against. The feed tab is always first, so here it is 1.
            DiscoveryConstant.LIVING_POSITION = titles.size() - 1;
            adapter.addTab(LivingFragment.class, titles.get(titles.size() - 1), null);
        }

        if (isShowProfitCenter) {
            fragments.add(new ProfitCenterFragment());
            titles.add(getString(R.string.rz));
            DiscoveryConstant.PROFIT_CENTER = titles.size() - 1;
            adapter.addTab(ProfitCenterFragment.class, titles.get(titles.size() - 1), null);
        }


        mViewPager.addOnPageChangeListener(mViewPageChangeListener);
        mViewPager.setAdapter(adapter);

        mTabs.setTabs(titles.toArray(new String[titles.size()]));

        if (isShowLiving) {
            mRootView.findViewById(R.id.ak6).setVisibility(View.VISIBLE);
            // Moves the living badge over its tab, using the strip's tab width; see
            // initTitleBadge.
            initTitleBadge(mLivingBadge, DiscoveryConstant.LIVING_POSITION, titles.size(), mTabs.getTabItemWidth());
        } else {
            mRootView.findViewById(R.id.ak6).setVisibility(View.GONE);
        }

        if (isShowProfitCenter) {
            initTitleBadge(mBadge, titles.indexOf(getString(R.string.rz)), titles.size(), mTabs.getTabItemWidth());
        }

        mTabs.setOnTabsItemClickListener(new DiscoverTabsView.OnTabsItemClickListener() {
            @Override
            public void onClick(View v, int i) {
                // Background triggering is turned off only when tab index 1 is tapped, and on for
                // every other tab.
                FeedsHomeManager.getInst().setAllowTriggerBG(i != 1);
                // Swiping is disabled, so a tap is the only way to change tabs: statistics start
                // for the chosen tab and end for every other tab.
                mViewPager.setCurrentItem(i, true);
                ((BaseFragment) fragments.get(i)).pageStart();
                recordPage(i);
                for (int j = 0; j < fragments.size(); j++) {
                    if (j != i) {
                        ((BaseFragment) fragments.get(j)).pageEnd();
                    }
                }

                // Tapping a badge's tab hides that badge and sets its invalid flag, so later
                // renders leave it hidden.
                if (i == DiscoveryConstant.LIVING_POSITION) {
                    mLivingBadgeInvalid = true;
                    mLivingBadge.setBackground(null);
                    mLivingBadge.setVisibility(View.GONE);
                }

                if (i == DiscoveryConstant.PROFIT_CENTER) {
                    mBadgeInvalid = true;
                    mBadge.setBackground(null);
                    mBadge.setVisibility(View.GONE);
                }
            }
        });
        // Initial state: the feed tab is selected, its statistics start, and feed listeners are
        // told that inner tab 0 is visible.
        FeedsHomeManager.getInst().setAllowTriggerBG(true);
        mViewPager.setCurrentItem(0);
        ((BaseFragment) fragments.get(0)).pageStart();
        recordPage(0);

        FeedsListVisibleManager.getIns().mInnerTabVisibleSignal
                .onNext(new FeedsListInnerTabChangeEvent(0));

        // post queues the runnable behind the current UI-thread work, so the timestamp is taken
        // after initData and the work it started have returned.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                PerformanceMonitor.recordTimestamp("activityFeedsShown", System.currentTimeMillis());
            }
        });
    }

    // 按标签序号把角标从中间平移到对应标签上方
    private void initTitleBadge(View v, int index, int count, int width) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // step counts half-tab widths from the centre of the strip. With 2 tabs of width 100 and
        // index 1, step = 3 - 2 = 1 and leftMargin grows by 50. With 3 tabs and index 0, step = 1
        // - 3 = -2 and leftMargin shrinks by 100.
        int step = (index + index + 1) - count;
        mlp.leftMargin += step * width / 2;
        v.setLayoutParams(mlp);
    }

    /**
     * Runs on every resume after init (see setupSignal). It applies any tab requested by the
     * activity intent, refreshes the bottom tab button, restarts statistics if the user left by
     * back or home, and queries the profit entrance again.
     */
    void doResume() {
        // 处理通知栏等发送过来的Intent
        handleIntent();
        setTabButtonState(getUserVisibleHint(), mViewPager.getCurrentItem());
        if (isCurrentPage() && levelByBackOrHomeKeyDown) {
            levelByBackOrHomeKeyDown = false;
            statPageStart();
        }
        fetchProfitState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animators count badge time only between onResume and onPause, and only while the
        // page is visible.
        mBadgeAnimator.onResume();
        mLivingBadgeAnimator.onResume();
        GoldEggHelper.cleanFortuneWheelFinishedFlag();
        // Feeds the combineLatest in setupSignal that calls doResume.
        tpdTabActivity.getSignalCenter().discoverFragmentResumeSignal.onNext(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBadgeAnimator.onPause();
        mLivingBadgeAnimator.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        tpdTabActivity.getSignalCenter();
        // A fresh BehaviorSubject replaces the static one, so the next view's subscriber doesn't
        // receive the last state value this view saw.
        SignalCenter.sDiscoveryStateChangeSignal = BehaviorSubject.create();
        DiscoveryStateManager.getInst().setStateListener(null);
        if (callLogFinishSubscription != null) {
            callLogFinishSubscription.unsubscribe();
        }
        // The next view's setupSignal subscribes again.
        mSignalSubscriptions.clear();
        // mSignalSubscriptions was emptied with clear(), which, unlike unsubscribe(), lets later
        // add calls subscribe normally.
        super.onDestroyView();
    }


    /**
     * Pager adapter over the child fragment manager. Titles and count come from its TabInfo list,
     * while getItem returns the fragments built in initData, so the two lists must stay aligned.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final Fragment mFragment;

        final class TabInfo {
            private final Class<?> clazz;
            private final String title;
            private final Bundle args;

            TabInfo(Class<?> _class, String _title, Bundle _args) {
                clazz = _class;
                title = _title;
                args = _args;
            }
        }

        public TabsAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
            mFragment = fragment;
        }

        public void addTab(Class<?> clz, String title, Bundle args) {
            TabInfo info = new TabInfo(clz, title, args);
            mTabs.add(info);
            // Notifies the pager after each added tab. Because getItemPosition returns
            // POSITION_NONE, an attached pager drops its items and instantiates them again.
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).title;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when the child fragment manager has no fragment
            // tagged for this position; otherwise it reattaches the existing one.
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private ViewPager.OnPageChangeListener mViewPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Tells feed listeners which inner tab is visible and treats the bottom tab button as
        // visible only on the feed tab. On the feed tab it posts at most one daily event: the
        // sign-in event when a new day began for that key, otherwise the red packet event when one
        // began for its key.
        @Override
        public void onPageSelected(int arg0) {
            TLog.i(TAG, "on page selected: " + arg0);
            FeedsListVisibleManager.getIns().mInnerTabVisibleSignal
                    .onNext(new FeedsListInnerTabChangeEvent(arg0));
            setTabButtonState(arg0 == 0, mViewPager.getCurrentItem());
            if (arg0 == 0) {
                if (DateAndTimeUtil.isNextDay("slidedialer_sign_in")) {
                    RxBus.getIns().post(new FeedsListStateEvent(0, 100));
                } else if (DateAndTimeUtil.isNextDay("slidedialer_redpacket_time")) {
                    RxBus.getIns().post(new FeedsListStateEvent(5, 100));
                }
            }
        }
    };


    /**
     * @return True if the intent is handled
     */
    private boolean handleIntent() {
        // Without an activity there is no intent to read.
        if (getActivity() == null) {
            return false;
        }
        Intent intent = getActivity().getIntent();
        // A tab is applied only when the intent carries a non-negative position not yet marked
        // handled. For example, position 1 moves the pager and the strip to 1 and marks the intent
        // handled, so later resumes with the same intent leave the tab alone.
        if (intent != null
                && intent.getIntExtra("discovery_position", -1) >= 0
                && !intent.getBooleanExtra("discovery_position_handled", false)) {
            FeedsHomeManager.getInst().setAllowTriggerBG(true);
            mViewPager.setCurrentItem(intent.getIntExtra(
                    "discovery_position", -1));
            mTabs.setCurrentTab(intent.getIntExtra(
                    "discovery_position", -1), false);
            intent.putExtra("discovery_position_handled", true);
            TLog.i(DiscoveryConstant.ChangeDiscoveryTAG, "TPDDiscoveryFragment handleIntent position : " + intent.getIntExtra(
                    "discovery_position",-1));
            return true;
        }
        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The badges animate only while the page is both resumed and visible.
        mBadgeAnimator.setUserVisibleHint(isVisibleToUser);
        mLivingBadgeAnimator.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The listener is kept only when the context implements it; otherwise it stays null.
        if (activity instanceof OnPersonProfileListener) {
            mOnPersonProfileListener = (OnPersonProfileListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        tpdTabActivity = null;
    }

    @Override
    protected void onSlideIn() {
        super.onSlideIn();
        // Sliding in starts statistics for the current child tab; sliding out ends them.
        statPageStart();
    }

    @Override
    protected void onSlideOut() {
        super.onSlideOut();
        statPageEnd();
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        // Statistics end only when this is the current page, and the flag lets doResume restart
        // them when the user returns.
        if (isCurrentPage()) {
            levelByBackOrHomeKeyDown = true;
            statPageEnd();
        }
    }

    @Override
    protected void onHomeKeyPressed() {
        super.onHomeKeyPressed();
        if (isCurrentPage()) {
            levelByBackOrHomeKeyDown = true;
            statPageEnd();
        }
    }

    private void statPageStart() {
        // Starts statistics for the fragment at the pager's current index; returns early before
        // initData has built the list.
        if (fragments == null) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == mViewPager.getCurrentItem()) {
                ((BaseFragment) fragments.get(i)).pageStart();
                recordPage(i);
                break;
            }
        }
    }

    private void statPageEnd() {
        if (fragments == null) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == mViewPager.getCurrentItem()) {
                ((BaseFragment) fragments.get(i)).pageEnd();
                break;
            }
        }
    }

    private void setTabButtonState(boolean isVisibleToUser, int position) {
        // With no tab bar button there is nothing to update.
        if (tabBarButton == null) {
            return;
        }
        // Codes 16 and 2 both show the red dot as a styled text badge and differ only in its text;
        // 8 marks a push and hides the dot; any other code hides the dot and clears the push.
        switch (DiscoveryStateManager.getInst().getState(isVisibleToUser, position)) {
            case 16:
                tabBarButton.setHasPush(false);
                tabBarButton.redDot.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) tabBarButton.redDot
                        .getLayoutParams();
                layoutParam.height = getResources().getDimensionPixelSize(R.dimen.am8);

                int paddingHorizontal = getResources().getDimensionPixelSize(
                        R.dimen.am_);
                tabBarButton.redDot.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                layoutParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.am9);
                tabBarButton.redDot.setTypeface(Typeface.DEFAULT);
                tabBarButton.redDot.setBackgroundDrawable(SkinManager.getInst().getDrawable(R.drawable.hj));
                tabBarButton.redDot.setTextColor(SkinManager.getInst().getColor(R.color.white));
                tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.zs));
                tabBarButton.redDot.setText(getString(R.string.rw));
                break;
            case 8:
                tabBarButton.setHasPush(true);
                tabBarButton.redDot.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tabBarButton.setHasPush(false);
                tabBarButton.redDot.setVisibility(View.VISIBLE);
                layoutParam = (RelativeLayout.LayoutParams) tabBarButton.redDot
                        .getLayoutParams();
                layoutParam.height = getResources().getDimensionPixelSize(R.dimen.am8);

                paddingHorizontal = getResources().getDimensionPixelSize(
                        R.dimen.am_);
                tabBarButton.redDot.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                layoutParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.am9);
                tabBarButton.redDot.setTypeface(Typeface.DEFAULT);
                tabBarButton.redDot.setBackgroundDrawable(SkinManager.getInst().getDrawable(R.drawable.hj));
                tabBarButton.redDot.setTextColor(SkinManager.getInst().getColor(R.color.white));
                tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.zs));
                tabBarButton.redDot.setText(R.string.rx);
                break;
            default:
                tabBarButton.setHasPush(false);
                tabBarButton.redDot.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void recordPage(int position) {
        // Records the class name of the fragment at position, so the list must already be built
        // and position must be within it.
        StatRecorder
                .record("path_new_discover_sub_page", "page_index", fragments.get(position).getClass().getName());
    }
}
