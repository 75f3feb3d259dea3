/*
 * loadComments and loadMoreData both go through load(), differing only in the start index and the
 * isFirstFetch flag handed on to the view. Responses arrive on the main thread and are bound only
 * when resultCode is 2000 with a non-null result; other codes and errors never reach the view.
 * controlVideo subscribes to the RxBus PlayerStartEvent stream, and each call adds another
 * subscription, so calling it twice forwards every event twice. All subscriptions share one
 * composite that unSubscribe clears.
 */
package com.daltedex.smartdialer.hometown.presenter;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.hometown.contract.TweetDetailContract;
import com.daltedex.smartdialer.hometown.event.PlayerStartEvent;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetDetailParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetCommentListResponse;
import com.daltedex.smartdialer.tools.RxBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a tweet's comments for the detail page (the first page again, or the next one), and
 * pauses its video when a PlayerStartEvent asks players to stop.
 */
public class TweetDetailPresenter implements TweetDetailContract.ITweetDetailPresenter {
    private static final String TAG = "TweetDetailPresenter";
    private final TweetDetailContract.ITweetDetailView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public TweetDetailPresenter(TweetDetailContract.ITweetDetailView view) {
        mView = view;
    }

    /**
     * The first page of the comments again; commentId (a comment just changed) is only logged.
     */
    @Override
    public void loadComments(String tweetId, String commentId) {
        TLog.i(TAG, "loadComments tweetId=[%s], commentId=[%s]", tweetId, commentId);
        // Start index 0 with isFirstFetch true, which the view receives together with the comments
        // in bindCommentData.
        load(tweetId, 0, true);
    }

    @Override
    public void loadMoreData(String tweetId, int startNum) {
        // startNum goes to the server unchanged; isFirstFetch false lets the view tell this page
        // apart from a fresh first page.
        load(tweetId, startNum, false);
    }

    private void load(String tweetId, int startNum, final boolean isFirstFetch) {
        TweetDetailParam param = new TweetDetailParam();
        param.tweetId = tweetId;
        param.startNum = startNum;
        mSubscriptions.add(NetHandler.getInst().fetchTweetComments(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetCommentListResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "load onError e=[%s]", e);
                    }

                    @Override
                    public void onNext(TweetCommentListResponse response) {
                        // Any other code, or a null result, is dropped without a callback, so the
                        // view keeps its current list and shows no error.
                        if (response.resultCode == 2000 && response.result != null) {
                            mView.bindCommentData(response.result, isFirstFetch);
                        }
                    }
                }));
    }

    @Override
    public void controlVideo() {
        mSubscriptions.add(RxBus.getIns().toObservable(PlayerStartEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlayerStartEvent>() {
                    @Override
                    public void call(PlayerStartEvent event) {
                        // event.stop is passed on unchanged; the view decides what to do with the
                        // player.
                        mView.controlVideo(event.stop);
                    }
                }));
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }
}
