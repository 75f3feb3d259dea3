/*
 * Shows one user's tweets, picked by the user id that start() passes in, and swaps a single
 * fragment container between loading, error, empty and list pages. fetchData builds an Rx chain
 * that calls the network on the io scheduler and chooses the page on the main thread. A usable
 * result goes either to the list fragment already attached or to a new one. mPageState records the
 * last page shown, and both the follow button's visibility and onResume's decision to load again
 * depend on it. onCreate registers the activity for follow-status events and onDestroy unregisters
 * it, clears pending requests and records the time spent on screen.
 */
package com.daltedex.smartdialer.hometown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.tools.TPBaseAppCompatActivity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.literaturemodule.global.base.page.EmptyFragment;
import com.daltedex.literaturemodule.global.base.page.ErrorFragment;
import com.daltedex.literaturemodule.global.base.page.LoadingFragment;
import com.daltedex.literaturemodule.global.base.page.RetryListener;
import com.daltedex.literaturemodule.utils.FragmentUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.contact.follow.FollowManager;
import com.daltedex.smartdialer.hometown.fragments.PersonalTweetFragment;
import com.daltedex.smartdialer.hometown.handler.WatchTimeStatHandler;
import com.daltedex.smartdialer.hometown.interfaces.IListItemCountNotify;
import com.daltedex.smartdialer.hometown.interfaces.IRefreshDataHook;
import com.daltedex.smartdialer.hometown.views.FollowView;
import com.daltedex.smartdialer.listener.IFollowStatusListener;
import com.daltedex.smartdialer.nearby.listeners.ScrollListener;
import com.daltedex.smartdialer.pages.PageState;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.HometownTweetResult;
import com.daltedex.smartdialer.retrofit.model.hometown.param.PersonalTweetParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.PersonalTweetResponse;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.light.novel.R;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalTweetActivity extends TPBaseAppCompatActivity implements View.OnClickListener, IListItemCountNotify, IRefreshDataHook, IFollowStatusListener, RetryListener {
    public static final String TAG = PersonalTweetActivity.class.getSimpleName();
    /**
     * Intent extra key shared by start() and onCreate. Its value is the id of the user whose
     * tweets are shown.
     */
    private static final String EXTRA_USER_ID = "extra_user_id";
    private PersonalTweetFragment mPersonalTweetFragment;
    private String mUserId;
    private FollowView mFollowView;
    /**
     * Last page passed to changeToPage, and null until the first change. bindFollowIcon, onResume
     * and the fetch callback all read it.
     */
    private PageState mPageState;
    /**
     * Holds every fetch subscription so onDestroy can cancel requests still running, which keeps
     * their callbacks from replacing fragments after the activity is gone.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Despite the name, this holds milliseconds from System.currentTimeMillis. onDestroy divides
     * the difference by 1000.
     */
    private long mStartSeconds = 0;
    /**
     * Set only when a new list fragment is created. It stays null while an error or empty page is
     * the first page shown, so tapping the title then does nothing.
     */
    private ScrollListener mScrollListener;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalTweetActivity.class);
        // Any context other than an Activity gets FLAG_ACTIVITY_NEW_TASK, because starting an
        // activity from something like the application context or a service throws without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bn);
        mStartSeconds = System.currentTimeMillis();
        ImageView ivBack = (ImageView) findViewById(R.id.rq);
        findViewById(R.id.rr).setOnClickListener(this);
        mFollowView = (FollowView) findViewById(R.id.rs);

        ivBack.setOnClickListener(this);

        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        TLog.i(TAG, "onCreate mUserId=[%s]", mUserId);
        // An empty or missing id goes straight to the error page and sends no request. The follow
        // listener below is still registered, so onDestroy's unregister always has a match.
        if (TextUtils.isEmpty(mUserId)) {
            TLog.e(TAG, "fetchData mUserId is null");
            changeToPage(PageState.Error, ErrorFragment.Companion.newInstance(this));
        } else {
            fetchData(true);
        }

        FollowManager.getInstance().registerFollowStatusListener(this);
    }

    /**
     * A first fetch (true) shows the loading page and treats any code other than 2000, or a null
     * result, as an error. A refresh (false) keeps the current page unless the code is 5001.
     */
    private void fetchData(final boolean isFirstFetch) {
        if (isFirstFetch) {
            changeToPage(PageState.Loading, LoadingFragment.Companion.newInstance());
        }
        // defer builds the request only when the chain is subscribed, so mUserId is read then, on
        // the io thread set by subscribeOn below.
        Subscription subscription = Observable.defer(new Func0<Observable<PersonalTweetResponse>>() {
            @Override
            public Observable<PersonalTweetResponse> call() {
                PersonalTweetParam mPersonalTweetParam = new PersonalTweetParam();
                mPersonalTweetParam.objUserId = mUserId;
                mPersonalTweetParam.tweetId = null;

                TLog.i(TAG, "fetchData personalTweetParam=[%s]", mPersonalTweetParam);
                return NetHandler.getInst().fetchPersonalTweets(mPersonalTweetParam);
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<PersonalTweetResponse, PersonalTweetResponse>() {
            @Override
            public PersonalTweetResponse call(PersonalTweetResponse tweetResponse) {
                // 5001, or any unusable response on a first fetch, switches to the error page
                // here. The response still flows on and is then dropped by the filter.
                if (tweetResponse.resultCode == 5001 || (isFirstFetch && (tweetResponse.resultCode != 2000 || tweetResponse.result == null))) {
                    changeToPage(PageState.Error, ErrorFragment.Companion.newInstance(PersonalTweetActivity.this));
                }
                return tweetResponse;
            }
        }).filter(new Func1<PersonalTweetResponse, Boolean>() {
            @Override
            public Boolean call(PersonalTweetResponse tweetResponse) {
                TLog.i(TAG, "fetchData HometownTweetResponse=[%s]", tweetResponse);
                // Only 2000 with a non-null result reaches onNext. Anything else completes
                // silently, keeping whatever page the map step above left showing.
                return tweetResponse != null && tweetResponse.resultCode == 2000 && tweetResponse.result != null;
            }
        }).map(new Func1<PersonalTweetResponse, HometownTweetResult>() {
            @Override
            public HometownTweetResult call(PersonalTweetResponse tweetResponse) {
                return tweetResponse.result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HometownTweetResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.i(TAG, "fetchData onError e=[%s]", e);
                        TLog.printStackTrace(e);

                        changeToPage(PageState.Error, ErrorFragment.Companion.newInstance(PersonalTweetActivity.this));
                    }

                    @Override
                    public void onNext(HometownTweetResult hometownTweetResult) {
                        TLog.i(TAG, "fetchData onNext hometownTweetResult is [%s]", hometownTweetResult);
                        // A hidden flag of 1 wins over the tweet list, so the empty page shows
                        // even if tweets came back, and the reason is stored as not_open.
                        if (hometownTweetResult.hiddenTweet == 1) {
                            changeToPage(PageState.NoData, EmptyFragment.Companion.newInstance(R.drawable.hometown_placeholder));
                            PrefUtil.setKey("hometown_no_tweet_list_reason", "not_open");
                        } else if (hometownTweetResult == null || hometownTweetResult.tweetList == null || hometownTweetResult.tweetList.size() == 0) {
                            changeToPage(PageState.NoData, EmptyFragment.Companion.newInstance(R.drawable.hometown_placeholder));
                            if (TextUtils.equals(mUserId, ContactManager.getInst().getHostUserId())) {
                                PrefUtil.setKey("hometown_no_tweet_list_reason", "self");
                            } else
                                PrefUtil.setKey("hometown_no_tweet_list_reason", "no_data");
                        } else if (mPersonalTweetFragment != null && mPageState == PageState.Normal && mPersonalTweetFragment.isAdded()) {
                            mPersonalTweetFragment.bindData(hometownTweetResult, true);
                        } else {
                            mPersonalTweetFragment = PersonalTweetFragment.newInstance(hometownTweetResult, PersonalTweetActivity.this, PersonalTweetActivity.this, mUserId);
                            changeToPage(PageState.Normal, mPersonalTweetFragment);
                            // The list fragment also serves as the scroll listener that the title
                            // tap uses.
                            setScrollListener(mPersonalTweetFragment);
                        }
                        // Reads mPageState after the branch above has set it, so the follow button
                        // can show on both the list and the empty page.
                        bindFollowIcon(mPageState, hometownTweetResult.followed);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Shows the follow view only on the list or empty page and only when status is not -1. For
     * example, status -1 on the list page makes it INVISIBLE, which still keeps its layout space.
     */
    private void bindFollowIcon(PageState pageState, int status) {
        if ((pageState == PageState.Normal || pageState == PageState.NoData) && status != -1) {
            mFollowView.setVisibility(View.VISIBLE);
            mFollowView.bindFollowStatusAndUserInfo(status, mUserId, 1);
        } else {
            mFollowView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rq:
                finish();
                break;
            case R.id.rr:
                // Scrolls to the top only when AppUtils.isFastClick(600) returns true. A tap it
                // rejects does nothing, and so does a tap when no list fragment has been made.
                if (AppUtils.isFastClick(600)) {
                    if (mScrollListener != null) {
                        mScrollListener.scrollToTop();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the watch-time stat here and pauses it in onPause, so only time in the foreground
        // is counted.
        WatchTimeStatHandler.getInst().startStat(this);
        // Fetches again, when a user id is present, if no page state has been recorded or the
        // last page was an error, so coming back to the screen retries a failed load.
        if (!TextUtils.isEmpty(mUserId) && (mPageState == null || mPageState == PageState.Error)) {
            TLog.i(TAG, "onResume : first load");
            fetchData(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WatchTimeStatHandler.getInst().pauseStat();
    }

    /**
     * Called from the error page, whose fragment gets this activity as its RetryListener. It shows
     * the loading page again, just as a first load does.
     */
    @Override
    public void retry() {
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }
        fetchData(true);
    }

    /**
     * Every page switch goes through here, so mPageState always names the fragment currently in
     * the container.
     */
    private void changeToPage(PageState pageState, BaseFragment fragment) {
        mPageState = pageState;
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.rt, fragment);

    }

    /**
     * Does nothing until a list fragment exists. It tells the fragment to refresh, then fetches
     * without showing the loading page.
     */
    @Override
    public void refresh() {
        TLog.i(TAG, "notifyRefresh : mPersonalTweetFragment=[%s]", mPersonalTweetFragment);
        if (mPersonalTweetFragment != null) {
            mPersonalTweetFragment.refresh();
            fetchData(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear cancels the fetches but keeps the composite usable.
        mSubscriptions.clear();
        FollowManager.getInstance().unRegisterFollowStatusListener(this);
        // Whole seconds, truncated. For example, 65,400 ms gives 65.
        int stayTime = (int) ((System.currentTimeMillis() - mStartSeconds) / 1000);
        HashMap<String, Object> map = new HashMap<>();
        map.put("second", stayTime);
        map.put("page_name", PersonalTweetActivity.class.getSimpleName());
        TLog.i(TAG, "finish " + map);
        StatRecorder.record("path_hometown", map);
        StatRecorder.realTimeSend();
    }

    private void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * Events for other users are ignored. Only the follow view of the shown user is updated.
     */
    @Override
    public void onFollowStatusChange(int status, String userId) {
        if (TextUtils.equals(userId, mUserId)) {
            mFollowView.refreshFollowStatus(status);
        }
    }

    /**
     * A count of zero or less switches to the empty page and stores self as the reason, whichever
     * user is shown.
     */
    @Override
    public void notifyItemCount(int itemCount) {
        TLog.i(TAG, "notifyItemCount : count=[%d]", itemCount);
        if (itemCount <= 0) {
            PrefUtil.setKey("hometown_no_tweet_list_reason", "self");
            changeToPage(PageState.NoData, EmptyFragment.Companion.newInstance(R.drawable.hometown_placeholder));
        }
    }
}
