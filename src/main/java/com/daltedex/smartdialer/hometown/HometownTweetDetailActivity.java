/*
 * onCreate reads the tweet id and calls fetchData, which first puts a loading fragment in the
 * container. It then zips the detail and comment requests into one wrapper on an IO thread. On the
 * main thread, it replaces the loading fragment with the detail fragment, or with an error
 * fragment on any failure; that fragment's retry calls fetchData again. Touches pass through
 * dispatchTouchEvent to every registered MyTouchListener before the normal dispatch, and the
 * subscription is cancelled in onDestroy.
 */
package com.daltedex.smartdialer.hometown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.daltedex.andes.tools.TPBaseAppCompatActivity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.global.base.page.ErrorFragment;
import com.daltedex.literaturemodule.global.base.page.LoadingFragment;
import com.daltedex.literaturemodule.global.base.page.RetryListener;
import com.daltedex.literaturemodule.utils.FragmentUtil;
import com.daltedex.smartdialer.hometown.fragments.TweetDetailFragment;
import com.daltedex.smartdialer.hometown.module.TweetDetailAndCommentWrapper;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetDetailParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetCommentListResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetDetailResponse;
import com.light.novel.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * A tweet's detail page: loads the tweet and the first page of its comments, then shows them in
 * a TweetDetailFragment; the fragment hears the page's touches (to close the keyboard).
 */
public class HometownTweetDetailActivity extends TPBaseAppCompatActivity implements RetryListener {
    private static final String TAG = "HometownTweetDetailActivity";
    private static final String EXTRA_TWEET_ID = "extra_tweet_id";
    private static final String EXTRA_SOURCE_TYPE = "extra_source_type";
    /**
     * Copy-on-write, so listeners can register or unregister while a touch is being dispatched.
     */
    private final List<MyTouchListener> mTouchListeners = new CopyOnWriteArrayList<>();
    private String mTweetId;
    /**
     * Holds the most recent fetch, which is cancelled in onDestroy.
     */
    private Subscription mSubscription;

    /**
     * The page's touches, before its views get them.
     */
    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public static void start(Context context, String tweetId, int sourceType) {
        Intent intent = new Intent(context, HometownTweetDetailActivity.class);
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TWEET_ID, tweetId);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometown_tweet_detail_activity);
        findViewById(R.id.hometown_tweet_detail_back).setOnClickListener(v -> finish());
        mTweetId = getIntent().getStringExtra(EXTRA_TWEET_ID);
        fetchData();
    }

    private void fetchData() {
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.hometown_tweet_detail_container,
                LoadingFragment.Companion.newInstance());
        TweetDetailParam param = new TweetDetailParam();
        param.tweetId = mTweetId;
        // zip waits for both requests and emits a single wrapper only once each has answered; if
        // either request fails, the whole stream fails.
        mSubscription = Observable.zip(NetHandler.getInst().fetchTweetDetail(param), NetHandler.getInst().fetchTweetComments(param),
                new Func2<TweetDetailResponse, TweetCommentListResponse, TweetDetailAndCommentWrapper>() {
                    @Override
                    public TweetDetailAndCommentWrapper call(TweetDetailResponse detail, TweetCommentListResponse comments) {
                        // A response code other than 2000 on either side, or a detail without a
                        // result, throws here. RxJava routes that to onError and so to the error
                        // page; for example, detail 2000 with comments 5000 fails the whole page.
                        if (detail.resultCode != 2000 || detail.result == null || comments.resultCode != 2000) {
                            throw new IllegalStateException("tweet " + mTweetId + ": " + detail.resultCode + "/" + comments.resultCode);
                        }
                        TweetDetailAndCommentWrapper wrapper = new TweetDetailAndCommentWrapper();
                        wrapper.detailResult = detail.result;
                        wrapper.tweetCommentResult = comments.result;
                        return wrapper;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetDetailAndCommentWrapper>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "fetchData onError e=[%s]", e);
                        // The error fragment gets this activity as its RetryListener, so its retry
                        // calls retry() below.
                        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.hometown_tweet_detail_container,
                                ErrorFragment.Companion.newInstance(HometownTweetDetailActivity.this));
                    }

                    @Override
                    public void onNext(TweetDetailAndCommentWrapper wrapper) {
                        // The source type is read from the intent here, 0 when it is absent; the
                        // third argument is passed as null.
                        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.hometown_tweet_detail_container,
                                TweetDetailFragment.newInstance(wrapper, mTweetId, null,
                                        getIntent().getIntExtra(EXTRA_SOURCE_TYPE, 0)));
                    }
                });
    }

    @Override
    public void retry() {
        // Starts again from the loading fragment with the same tweet id.
        fetchData();
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        // There is no duplicate check, so registering the same listener twice delivers each touch
        // to it twice.
        mTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        mTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see every touch first, but they cannot stop it. The return value comes only
        // from the normal dispatch.
        for (MyTouchListener listener : mTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late response from replacing fragments in a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
