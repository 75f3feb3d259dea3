/*
 * Answer to deleting a tweet; it carries only the result code.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.google.gson.annotations.SerializedName;

public class TweetDeleteResponse {
    @SerializedName("result_code")
    public int resultCode;
}
