package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownTweetDetailCommentBean;

/**
 * A comment's likes, shown when it has any.
 */
public class CommentLikeCountView extends AppCompatTextView {

    public CommentLikeCountView(Context context) {
        super(context);
    }

    public CommentLikeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindLikeStatus(HometownTweetDetailCommentBean commentBean) {
        setText(commentBean.likeCount > 0 ? String.valueOf(commentBean.likeCount) : "");
    }

    /** The row is recycled: it shows nothing until bound again. */
    public void unInit() {
        setText("");
    }
}
