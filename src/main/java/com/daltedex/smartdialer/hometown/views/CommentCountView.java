package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;

/**
 * A tweet's comment count; a tap opens the comment box (the page's click listener).
 */
public class CommentCountView extends AppCompatTextView {

    public CommentCountView(Context context) {
        super(context);
    }

    public CommentCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindComments(TweetModel tweetModel) {
        int count = tweetModel.tweet.commentCount;
        setText(count > 0 ? String.valueOf(count) : "");
    }
}
