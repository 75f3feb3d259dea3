/*
 * Lists every user who liked one tweet, whose id arrives as an intent extra set by start. onCreate
 * builds a RecyclerView whose anonymous adapter reads straight from mUsers. It then asks
 * NetHandler for the tweet's liked users on the io scheduler and handles the answer on the main
 * thread. A successful response replaces mUsers wholesale and redraws the list; errors are only
 * logged, leaving the list as it was. The subscription is kept so onDestroy can cancel a request
 * still in flight.
 */
package com.daltedex.smartdialer.hometown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daltedex.andes.tools.TPBaseAppCompatActivity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.hometown.holder.HolderLikedAll;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.LikedModel;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetDetailParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetLikedUsersResponse;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every user who liked a tweet, each with a follow button.
 */
public class TweetLikesAllActivity extends TPBaseAppCompatActivity {
    private static final String TAG = "TweetLikesAllActivity";
    /**
     * Key under which start stores the tweet id and onCreate reads it back.
     */
    private static final String EXTRA_TWEET_ID = "extra_tweet_id";
    /**
     * Touched only on the main thread: filled in onNext, which observeOn moves there, and read by
     * the adapter.
     */
    private final List<LikedModel> mUsers = new ArrayList<>();
    private Subscription mSubscription;

    public static void start(Context context, String tweetId) {
        Intent intent = new Intent(context, TweetLikesAllActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TWEET_ID, tweetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometown_liked_all_activity);
        findViewById(R.id.hometown_liked_all_back).setOnClickListener(v -> finish());
        final RecyclerView list = findViewById(R.id.hometown_liked_all_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps no list of its own; getItemCount and onBindViewHolder read mUsers, so
        // mUsers must change only together with a notify call.
        final RecyclerView.Adapter<HolderLikedAll> adapter = new RecyclerView.Adapter<HolderLikedAll>() {
            @NonNull
            @Override
            public HolderLikedAll onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new HolderLikedAll(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hometown_liked_all_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull HolderLikedAll holder, int position) {
                holder.bindHolder(mUsers.get(position));
            }

            // Lets a holder that scrolls away release what bindHolder set up before it is reused
            // for another user.
            @Override
            public void onViewRecycled(@NonNull HolderLikedAll holder) {
                holder.unbindHolder();
            }

            @Override
            public int getItemCount() {
                return mUsers.size();
            }
        };
        list.setAdapter(adapter);
        TweetDetailParam param = new TweetDetailParam();
        // getStringExtra gives null when the extra is missing, and that null is sent as the tweet
        // id.
        param.tweetId = getIntent().getStringExtra(EXTRA_TWEET_ID);
        // subscribeOn moves the request off the main thread; observeOn brings the result back so
        // the adapter may be touched.
        mSubscription = NetHandler.getInst().fetchTweetLikedUsers(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetLikedUsersResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "fetch onError e=[%s]", e);
                    }

                    @Override
                    public void onNext(TweetLikedUsersResponse response) {
                        // Only result code 2000 with a non-null list counts as success; any other
                        // response is dropped silently and the current rows stay.
                        if (response.resultCode == 2000 && response.result != null) {
                            // Clear then addAll replaces rather than appends, so a second delivery
                            // would not duplicate rows.
                            mUsers.clear();
                            mUsers.addAll(response.result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate never reached the subscribe call; unsubscribing stops onNext from
        // running after the activity is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
