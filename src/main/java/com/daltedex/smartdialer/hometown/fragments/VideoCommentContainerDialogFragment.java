/*
 * Shows a tweet's comments in a dialog and loads them from the server page by page. start puts the
 * tweet id and source type into the arguments and shows the dialog; onCreateView reads them, sets
 * up the list and fetches the first page. The adapter's load status is the state that controls
 * paging: loadPage sets LOADING, the reply sets IDLE, NO_MORE or FAILED, and the scroll listener
 * loads again at the list's end only while the status is IDLE. The visible listener hears true on
 * each onStart and false on dismiss.
 */
package com.daltedex.smartdialer.hometown.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.hometown.adapter.VideoCommentAdapter;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetDetailParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetCommentListResponse;
import com.daltedex.smartdialer.viewholder.HolderLoadMoreStatus;
import com.daltedex.smartdialer.voiceavtor.entrance.index.video.VideoCommentVisibleListener;
import com.light.novel.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A video's comment panel over the video feed: the comments page by page from the server, the next
 * page when the list is scrolled to its end (the footer shows it loading). The video hears when the
 * panel shows and hides.
 */
public class VideoCommentContainerDialogFragment extends AppCompatDialogFragment {
    public static final String TAG = "VideoCommentContainerDialogFragment";
    private static final String EXTRA_TWEET_ID = "tweet_id";
    private static final String EXTRA_SOURCE_TYPE = "source_type";

    /**
     * Held in a field and may be null, in which case nobody is told.
     */
    private VideoCommentVisibleListener mVisibleListener;
    private VideoCommentAdapter mAdapter;
    /**
     * The latest page request, cancelled in onDestroyView.
     */
    private Subscription mSubscription;
    private String mTweetId;
    /**
     * Page number sent as startNum; it starts at 0 and grows by one only when a page is accepted,
     * so a failed page is asked for again with the same number.
     */
    private int mNextPage;

    public static void start(AppCompatActivity activity, String tweetId, VideoCommentVisibleListener listener, int sourceType) {
        VideoCommentContainerDialogFragment fragment = new VideoCommentContainerDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TWEET_ID, tweetId);
        args.putInt(EXTRA_SOURCE_TYPE, sourceType);
        fragment.setArguments(args);
        fragment.mVisibleListener = listener;
        // Shown under TAG in the activity's support fragment manager.
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTweetId = getArguments().getString(EXTRA_TWEET_ID);
        TLog.i(TAG, "onCreateView tweetId=[%s], sourceType=[%d]", mTweetId, getArguments().getInt(EXTRA_SOURCE_TYPE));
        View root = inflater.inflate(R.layout.video_comment_container, container, false);
        RecyclerView list = root.findViewById(R.id.video_comment_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new VideoCommentAdapter();
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list's bottom is reached; the IDLE
                // check blocks a second request while one is LOADING and stops paging after
                // NO_MORE or FAILED.
                if (!recyclerView.canScrollVertically(1) && mAdapter.getLoadStatus() == HolderLoadMoreStatus.IDLE) {
                    loadPage();
                }
            }
        });
        // Fetches the first page straight away, with startNum 0.
        loadPage();
        return root;
    }

    private void loadPage() {
        // Set before the request so that scroll events during it see LOADING and don't start
        // another.
        mAdapter.setLoadStatus(HolderLoadMoreStatus.LOADING);
        TweetDetailParam param = new TweetDetailParam();
        param.tweetId = mTweetId;
        param.startNum = mNextPage;
        mSubscription = NetHandler.getInst().fetchTweetComments(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetCommentListResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "loadPage onError e=[%s]", e);
                        mAdapter.setLoadStatus(HolderLoadMoreStatus.FAILED);
                    }

                    @Override
                    public void onNext(TweetCommentListResponse response) {
                        // Only resultCode 2000 with a result is accepted; anything else marks the
                        // load FAILED without advancing mNextPage.
                        if (response.resultCode != 2000 || response.result == null) {
                            mAdapter.setLoadStatus(HolderLoadMoreStatus.FAILED);
                            return;
                        }
                        // E.g. once pages 0 and 1 are accepted, mNextPage is 2 for the next
                        // request.
                        mNextPage++;
                        mAdapter.appendComments(response.result.tweetCommentBeanList);
                        // withoutData 1 ends paging; any other value sets IDLE, so the next scroll
                        // to the end loads again.
                        mAdapter.setLoadStatus(response.result.withoutData == 1
                                ? HolderLoadMoreStatus.NO_MORE : HolderLoadMoreStatus.IDLE);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog becomes visible again, so the listener may hear true
        // more than once.
        if (mVisibleListener != null) {
            mVisibleListener.onVideoCommentVisible(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when the dialog closes and reports the panel hidden.
        super.onDismiss(dialog);
        if (mVisibleListener != null) {
            mVisibleListener.onVideoCommentVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a page still loading so its reply doesn't reach the adapter after the views are
        // gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
