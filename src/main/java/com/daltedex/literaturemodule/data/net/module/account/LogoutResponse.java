/*
 * Gson envelope for a logout reply that nests a LogoutResult under result beside err_msg, req_id
 * and result_code, and has no timestamp or is_ios field.
 */
package com.daltedex.literaturemodule.data.net.module.account;

import com.google.gson.annotations.SerializedName;

public class LogoutResponse {

  @SerializedName("err_msg")
  public String errMsg;
  @SerializedName("result")
  public LogoutResult result;
  @SerializedName("req_id")
  public int reqId;

  @SerializedName("result_code")
  public int resultCode;

  @Override
  public String toString() {
    return "LogoutResponse{" +
        "errMsg='" + errMsg + '\'' +
        ", reqId=" + reqId +
        ", resultCode=" + resultCode +
        ", result=" + result +
        '}';
  }
}
