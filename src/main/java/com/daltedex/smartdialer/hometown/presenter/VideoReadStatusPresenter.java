/*
 * onVideoRead reports a tweet id at most once per presenter while earlier reports are pending or
 * have succeeded: the id enters mReadTweets before the request is sent, so a repeat completion,
 * e.g. of a looping video, sends nothing. An error or a non-2000 code removes the id again so the
 * next completion retries. destroy cancels pending reports, and a cancelled report leaves its id
 * in the set.
 */
package com.daltedex.smartdialer.hometown.presenter;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetDetailParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetDeleteResponse;

import java.util.HashSet;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Tells the server which videos the user watched to their end, each once (the task centre's
 * boxes count them).
 */
public class VideoReadStatusPresenter {
    private static final String TAG = "VideoReadStatusPresenter";
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Ids reported or being reported; the request callbacks that remove ids run on the main
     * thread.
     */
    private final Set<String> mReadTweets = new HashSet<>();

    public void onVideoRead(TweetModel tweetModel) {
        // Set.add returns false for an id already present, so one call both checks for a repeat
        // and marks the id.
        if (tweetModel == null || tweetModel.tweet == null || !mReadTweets.add(tweetModel.tweet.id)) {
            return;
        }
        final String tweetId = tweetModel.tweet.id;
        TweetDetailParam param = new TweetDetailParam();
        param.tweetId = tweetId;
        mSubscriptions.add(NetHandler.getInst().reportVideoRead(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetDeleteResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "onVideoRead onError e=[%s]", e);
                        // Dropping the id lets the next completion of the same video try again.
                        mReadTweets.remove(tweetId);
                    }

                    @Override
                    public void onNext(TweetDeleteResponse response) {
                        TLog.i(TAG, "onVideoRead tweetId=[%s], resultCode=[%d]", tweetId, response.resultCode);
                        if (response.resultCode != 2000) {
                            mReadTweets.remove(tweetId);
                        }
                    }
                }));
    }

    public void destroy() {
        mSubscriptions.clear();
    }
}
