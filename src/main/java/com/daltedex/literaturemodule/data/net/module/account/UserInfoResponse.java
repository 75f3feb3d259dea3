/*
 * Gson envelope for a user-info reply that nests a UserInfoResult under result beside the common
 * status fields.
 */
package com.daltedex.literaturemodule.data.net.module.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {

  @SerializedName("is_ios")
  public boolean isIos;

  @SerializedName("timestamp")
  public String timestamp;

  @SerializedName("err_msg")
  public String errMsg;

  /**
   * UserInfoResult also implements Serializable, so Java serialization of this response does not
   * fail on the nested object.
   */
  @SerializedName("result")
  public UserInfoResult result;

  @SerializedName("req_id")
  public int reqId;

  @SerializedName("result_code")
  public int resultCode;

  @Override
  public String toString() {
    return "UserInfoResponse{" +
        "isIos=" + isIos +
        ", timestamp='" + timestamp + '\'' +
        ", errMsg='" + errMsg + '\'' +
        ", result=" + result +
        ", reqId=" + reqId +
        ", resultCode=" + resultCode +
        '}';
  }
}
