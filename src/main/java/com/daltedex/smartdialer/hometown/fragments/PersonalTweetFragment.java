/*
 * Shows one user's tweets in a RecyclerView and loads more of them from the server. The first page
 * comes in through newInstance and is bound in onCreateView. A pull at the list's end runs
 * loadMore, which asks for the tweets after the last one held and appends them through bindData.
 * The adapter's mTweets list is the one store that paging and the delete handler both edit, and
 * every change reports the new row count to mItemCountNotify. The fragment is registered with
 * TweetManager only while its view exists, so a delete made elsewhere removes the row here, and
 * onDestroyView unregisters it and cancels any load still running.
 */
package com.daltedex.smartdialer.hometown.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.smartdialer.hometown.HometownTweetDetailActivity;
import com.daltedex.smartdialer.hometown.handler.TweetManager;
import com.daltedex.smartdialer.hometown.interfaces.IListItemCountNotify;
import com.daltedex.smartdialer.hometown.interfaces.IRefreshDataHook;
import com.daltedex.smartdialer.hometown.interfaces.ITweetActionListener;
import com.daltedex.smartdialer.hometown.views.TweetImageView;
import com.daltedex.smartdialer.nearby.listeners.ScrollListener;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.HometownTweetResult;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.retrofit.model.hometown.param.PersonalTweetParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.PersonalTweetResponse;
import com.light.novel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The list page of PersonalTweetActivity: one user's tweets, the next page asked for (after the
 * last tweet shown) when the list is scrolled to its end.
 */
public class PersonalTweetFragment extends BaseFragment implements ScrollListener, ITweetActionListener {
    private static final String TAG = "PersonalTweetFragment";
    /** The pages opened from here are told they come from a user's page. */
    private static final int SOURCE_TYPE = 3;
    /**
     * First page handed in by newInstance; it stays unbound until onCreateView, because the views
     * do not exist before then.
     */
    private HometownTweetResult mFirstResult;
    /**
     * Told the row count after each bind or delete; may be null.
     */
    private IListItemCountNotify mItemCountNotify;
    /**
     * Asked to reload the list when a new tweet is published; may be null.
     */
    private IRefreshDataHook mRefreshDataHook;
    /**
     * Whose tweets are paged; sent as objUserId in each load-more request.
     */
    private String mUserId;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private final TweetAdapter mAdapter = new TweetAdapter();
    /**
     * The page request in flight, kept so refresh and onDestroyView can cancel it; only the latest
     * one is held.
     */
    private Subscription mLoadMoreSubscription;

    /**
     * Builds the fragment with its first page, both callbacks and the user id, all held in plain
     * fields.
     */
    public static PersonalTweetFragment newInstance(HometownTweetResult result, IListItemCountNotify itemCountNotify,
                                                    IRefreshDataHook refreshDataHook, String userId) {
        PersonalTweetFragment fragment = new PersonalTweetFragment();
        fragment.mFirstResult = result;
        fragment.mItemCountNotify = itemCountNotify;
        fragment.mRefreshDataHook = refreshDataHook;
        fragment.mUserId = userId;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hometown_personal_tweet_fragment, container, false);
        mRefreshLayout = view.findViewById(R.id.hometown_personal_tweet_refresh);
        mRecyclerView = view.findViewById(R.id.hometown_personal_tweet_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Only load-more is enabled, so the only gesture handled here is the pull at the list's
        // end that runs loadMore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // A first page given beforehand is bound now; a null one leaves the list empty until
        // bindData is called.
        if (mFirstResult != null) {
            bindData(mFirstResult, true);
        }
        // Registered here and unregistered in onDestroyView, so deletes are heard only while the
        // view exists.
        TweetManager.getInstance().registerTweetActionListener(this);
        return view;
    }

    /**
     * isFirstPage: the result replaces the list; otherwise it is appended.
     */
    public void bindData(HometownTweetResult result, boolean isFirstPage) {
        TLog.i(TAG, "bindData result=[%s], isFirstPage=[%b]", result, isFirstPage);
        // Clearing first makes a repeated first page replace the list rather than add to it; e.g.
        // 10 tweets held plus a new first page of 10 gives 10 rows, not 20.
        if (isFirstPage) {
            mAdapter.mTweets.clear();
        }
        // A null tweetList adds nothing but still ends the load and updates the no-more flag
        // below.
        if (result.tweetList != null) {
            mAdapter.mTweets.addAll(result.tweetList);
        }
        mAdapter.notifyDataSetChanged();
        // Null before onCreateView; the adapter is still filled either way.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            // hasMore 0 stops further load-more pulls; any other value keeps them allowed.
            mRefreshLayout.setNoMoreData(result.hasMore == 0);
        }
        if (mItemCountNotify != null) {
            mItemCountNotify.notifyItemCount(mAdapter.getItemCount());
        }
    }

    /**
     * Drops a page still loading: the activity fetches the first page again.
     */
    public void refresh() {
        if (mLoadMoreSubscription != null) {
            mLoadMoreSubscription.unsubscribe();
            mLoadMoreSubscription = null;
        }
    }

    private void loadMore() {
        // With no tweets there is no last id to page from, so the pull just ends.
        if (mAdapter.mTweets.isEmpty()) {
            mRefreshLayout.finishLoadMore();
            return;
        }
        PersonalTweetParam param = new PersonalTweetParam();
        param.objUserId = mUserId;
        // Paging is keyed by the id of the last tweet held, not by a page number; if the last
        // tweet is deleted, the key moves to the one before it.
        param.tweetId = mAdapter.mTweets.get(mAdapter.mTweets.size() - 1).tweet.id;
        TLog.i(TAG, "loadMore param=[%s]", param);
        mLoadMoreSubscription = NetHandler.getInst().fetchPersonalTweets(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PersonalTweetResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "loadMore onError e=[%s]", e);
                        // finishLoadMore(false) ends the pull as failed; the list is unchanged and
                        // the next pull asks again from the same last tweet.
                        mRefreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onNext(PersonalTweetResponse response) {
                        // Only a response with resultCode 2000 and a result is appended; anything
                        // else counts as a failed pull.
                        if (response.resultCode == 2000 && response.result != null) {
                            bindData(response.result, false);
                        } else {
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * A tweet published meanwhile: the list is fetched again; a deleted one leaves the list.
     */
    @Override
    public void onNewTweetPublish() {
        if (mRefreshDataHook != null) {
            mRefreshDataHook.refresh();
        }
    }

    @Override
    public void onTweetActionChanged(int action, TweetModel tweet) {
        if (action != ACTION_DELETE || tweet == null) {
            return;
        }
        // Matches by tweet id, removes only the first match and gives the adapter its position so
        // just that row is removed; with no match the list is unchanged, but the count is still
        // reported.
        for (int i = 0; i < mAdapter.mTweets.size(); i++) {
            if (mAdapter.mTweets.get(i).tweet.id.equals(tweet.tweet.id)) {
                mAdapter.mTweets.remove(i);
                mAdapter.notifyItemRemoved(i);
                break;
            }
        }
        if (mItemCountNotify != null) {
            mItemCountNotify.notifyItemCount(mAdapter.getItemCount());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TweetManager.getInstance().unRegisterTweetActionListener(this);
        // Cancels a page load still running so its reply can't reach the destroyed views.
        refresh();
    }

    private static class TweetHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TweetImageView picture;
        final TextView counts;

        TweetHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.hometown_personal_tweet_content);
            picture = itemView.findViewById(R.id.hometown_personal_tweet_picture);
            counts = itemView.findViewById(R.id.hometown_personal_tweet_counts);
        }
    }

    private class TweetAdapter extends RecyclerView.Adapter<TweetHolder> {
        /**
         * The single list that bindData, loadMore, onTweetActionChanged and getItemCount all use.
         */
        final List<TweetModel> mTweets = new ArrayList<>();

        @NonNull
        @Override
        public TweetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TweetHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hometown_personal_tweet_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TweetHolder holder, int position) {
            final TweetModel model = mTweets.get(position);
            holder.content.setText(model.tweet.content);
            // Like and comment counts fill one formatted string.
            holder.counts.setText(getString(R.string.hometown_tweet_counts, model.tweet.likesCount, model.tweet.commentCount));
            // Rows are recycled, so the picture view is hidden explicitly for a tweet with no
            // pictures; otherwise a previous row's pictures would stay visible.
            if (model.tweet.pictures != null && !model.tweet.pictures.isEmpty()) {
                holder.picture.setVisibility(View.VISIBLE);
                holder.picture.setSourceType(SOURCE_TYPE);
                // Pictures are bound at half the screen width, e.g. 540 px on a display 1080 px
                // wide.
                holder.picture.bind(model.tweet, holder.itemView.getResources().getDisplayMetrics().widthPixels / 2);
            } else {
                holder.picture.setVisibility(View.GONE);
            }
            // A tap opens the tweet's detail page with the same source type the pictures carry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HometownTweetDetailActivity.start(v.getContext(), model.tweet.id, SOURCE_TYPE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTweets.size();
        }
    }
}
