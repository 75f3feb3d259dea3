/*
 * One page of a tweet's comments as Gson reads it: the comments in order, the tweet's total
 * comment count, and without_data.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a tweet's comments; without_data 1: no page follows.
 */
public class TweetCommentResultBean implements Serializable {
    @SerializedName("without_data")
    public int withoutData;
    /**
     * Starts as an empty list, which stays when the JSON has no comment_list; toString still
     * guards against null.
     */
    @SerializedName("comment_list")
    public List<TweetCommentBean> tweetCommentBeanList = new ArrayList<>();
    @SerializedName("comment_count")
    public int commentCount;

    @Override
    public String toString() {
        return "TweetCommentResultBean{withoutData=" + withoutData + ", comments="
                + (tweetCommentBeanList == null ? 0 : tweetCommentBeanList.size()) + "}";
    }
}
