/*
 * Gson target for one page of a tweet's comments: the result_code, and the TweetCommentResultBean
 * that holds the page itself.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetCommentResultBean;
import com.google.gson.annotations.SerializedName;

public class TweetCommentListResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public TweetCommentResultBean result;
}
