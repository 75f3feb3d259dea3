/*
 * Gson model of a login reply in which the access_token and ticket strings sit beside the status
 * fields err_msg, req_id and result_code, with result kept as a plain String rather than a nested
 * object.
 */
package com.daltedex.literaturemodule.data.net.module.account;

import com.google.gson.annotations.SerializedName;

public class LoginResult {

  @SerializedName("access_token")
  public String accessToken;

  @SerializedName("err_msg")
  public String errMsg;
  @SerializedName("result")
  public String result;
  @SerializedName("req_id")
  public int reqId;
  @SerializedName("ticket")
  public String ticket;
  @SerializedName("result_code")
  public int resultCode;

  @Override
  public String toString() {
    return "LoginResult{" +
        "accessToken='" + accessToken + '\'' +
        ", errMsg='" + errMsg + '\'' +
        ", result='" + result + '\'' +
        ", reqId=" + reqId +
        ", ticket='" + ticket + '\'' +
        ", resultCode=" + resultCode +
        '}';
  }
}
