/*
 * Not an activity itself. Its static start checks the tweet, picks a cover and passes the cover,
 * the video url and the source type to VideoPlayerActivity.start.
 */
package com.daltedex.smartdialer.hometown;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.voiceavtor.entrance.index.VideoPlayerActivity;

/**
 * A video tweet full screen: the host's video player on the tweet's video and cover.
 */
public class FancyBrowserVideoActivity {
    private static final String TAG = "FancyBrowserVideoActivity";

    public static void start(Context context, TweetModel tweetModel, int sourceType) {
        // A null model, tweet or video stops the start with only a log line.
        if (tweetModel == null || tweetModel.tweet == null || tweetModel.tweet.video == null) {
            TLog.i(TAG, "start : no video tweet, sourceType=[%d]", sourceType);
            return;
        }
        // The first picture is the cover; a null or empty picture list gives a null cover.
        String cover = tweetModel.tweet.pictures == null || tweetModel.tweet.pictures.isEmpty()
                ? null : tweetModel.tweet.pictures.get(0);
        VideoPlayerActivity.start(context, tweetModel.tweet.video.url, sourceType, cover);
    }
}
