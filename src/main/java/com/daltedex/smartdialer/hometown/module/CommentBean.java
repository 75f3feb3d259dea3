package com.daltedex.smartdialer.hometown.module;

/**
 * What the comment box answers: a tweet, or one of its comments (mCommentId) by mCommentName;
 * mFrom names where the box was asked for ("detail_info" keeps the keyboard closed).
 */
public class CommentBean {
    public String mCommentId;
    public String mTweetId;
    public String mCommentName;
    public String mFrom;

    @Override
    public String toString() {
        return "CommentBean{mCommentId=" + mCommentId + ", mTweetId=" + mTweetId + ", mCommentName=" + mCommentName
                + ", mFrom=" + mFrom + "}";
    }
}
