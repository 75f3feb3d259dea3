/*
 * Generic Gson envelope whose result field takes the type argument T, so one class wraps any
 * payload beside the shared status fields; timestamp is a String here.
 */
package com.daltedex.literaturemodule.data.net.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

  @SerializedName("timestamp")
  public String timestamp;

  @SerializedName("is_ios")
  public boolean isIos;

  @SerializedName("err_msg")
  public String errMsg;

  @SerializedName("result")
  public T result;

  @SerializedName("req_id")
  public int reqId;

  @SerializedName("result_code")
  public int resultCode;
}
