package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

/**
 * The host server's notice about the tweets: how many new tweets there are.
 */
public class HometownMessageNotifyBean {
    @SerializedName("have_new_tweet")
    public int mHaveNewTweet;

    @Override
    public String toString() {
        return "HometownMessageNotifyBean{mHaveNewTweet=" + mHaveNewTweet + "}";
    }
}
