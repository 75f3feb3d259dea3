/*
 * Envelope that RewardService.syncReadingTime emits. It has the same status fields as the other
 * responses, with the payload in a SyncReadTimeResult. Gson binds each field by its
 * @SerializedName key, and result stays null when the server omits it.
 */
package com.daltedex.literaturemodule.data.net.module.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncReadTimeResponse implements Serializable {

  @SerializedName("is_ios")
  public boolean isIos;
  @SerializedName("timestamp")
  public String timestamp;
  @SerializedName("err_msg")
  public String errMsg;
  @SerializedName("result")
  public SyncReadTimeResult result;
  @SerializedName("req_id")
  public int reqId;
  @SerializedName("result_code")
  public int resultCode;

  @Override
  public String toString() {
    return "SyncReadTimeResponse{" +
        "isIos=" + isIos +
        ", timestamp='" + timestamp + '\'' +
        ", errMsg='" + errMsg + '\'' +
        ", result=" + result +
        ", reqId=" + reqId +
        ", resultCode=" + resultCode +
        '}';
  }
}
