/*
 * Flat verification-code reply made of err_msg, req_id, result_code and a plain String result,
 * with no nested payload type and no timestamp or is_ios field.
 */
package com.daltedex.literaturemodule.data.net.module.account;

import com.google.gson.annotations.SerializedName;

public class VerificationCodeResult {

  @SerializedName("err_msg")
  public String errMsg;
  @SerializedName("result")
  public String result;

  @SerializedName("req_id")
  public int reqId;
  @SerializedName("result_code")
  public int resultCode;

  @Override
  public String toString() {
    return "VerificationCodeResult{" +
        "errMsg='" + errMsg + '\'' +
        ", reqId=" + reqId +
        ", resultCode=" + resultCode +
        ", result='" + result + '\'' +
        '}';
  }
}
