package com.daltedex.smartdialer.hometown.module;

import com.daltedex.smartdialer.retrofit.model.hometown.HometownTweetDetailResult;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetCommentResultBean;

import java.io.Serializable;

/**
 * A tweet's detail with the first page of its comments, handed to the detail page.
 */
public class TweetDetailAndCommentWrapper implements Serializable {
    public HometownTweetDetailResult detailResult;
    public TweetCommentResultBean tweetCommentResult;

    @Override
    public String toString() {
        return "TweetDetailAndCommentWrapper{detailResult=" + detailResult + ", tweetCommentResult=" + tweetCommentResult + "}";
    }
}
