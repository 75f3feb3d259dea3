/*
 * Holds the common reply fields that Gson fills from JSON, each matched by its @SerializedName
 * key; it has no payload field, and timestamp is a long here.
 */
package com.daltedex.literaturemodule.data.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResult implements Serializable {
  private static final long serialVersionUID = 2821795277964568057L;

  @SerializedName("err_msg")
  public String errMsg;

  @SerializedName("is_ios")
  public boolean isIOS;

  @SerializedName("timestamp")
  public long timestamp;

  @SerializedName("req_id")
  public int reqId;

  @SerializedName("result_code")
  public int resultCode;
}
