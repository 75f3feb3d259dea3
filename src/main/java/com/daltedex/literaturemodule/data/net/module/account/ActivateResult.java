/*
 * Gson model of an activation reply holding a user id, a recommend channel and an integer error
 * code; toString quotes the two strings and prints the code bare.
 */
package com.daltedex.literaturemodule.data.net.module.account;

import com.google.gson.annotations.SerializedName;

public class ActivateResult {

  @SerializedName("user_id")
  public String userId;
  @SerializedName("recommend_channel")
  public String recommendChannel;
  @SerializedName("error_code")
  public int errorCode;

  @Override
  public String toString() {
    return "ActivateResult{" +
        "userId='" + userId + '\'' +
        ", recommendChannel='" + recommendChannel + '\'' +
        ", errorCode=" + errorCode +
        '}';
  }
}
