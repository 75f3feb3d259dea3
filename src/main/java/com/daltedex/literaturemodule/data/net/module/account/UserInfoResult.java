/*
 * Profile payload with image, classification and nickname strings plus three counters.
 */
package com.daltedex.literaturemodule.data.net.module.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResult implements Serializable {

  @SerializedName("userImage")
  public String userImage;

  @SerializedName("userClassification")
  public String userClassification;

  @SerializedName("nickName")
  public String nickName;

  /**
   * Boxed Integer, like the two counters after it, so a missing key leaves null rather than 0;
   * unboxing such a null into an int throws NullPointerException.
   */
  @SerializedName("currentPoints")
  public Integer currentPoints;

  @SerializedName("todayReadingTime")
  public Integer todayReadingTime;

  @SerializedName("noAdsTime")
  public Integer noAdsTime;

  @Override
  public String toString() {
    return "UserInfoResult{" +
        "userImage='" + userImage + '\'' +
        ", userClassification='" + userClassification + '\'' +
        ", nickName='" + nickName + '\'' +
        ", currentPoints=" + currentPoints +
        ", todayReadingTime=" + todayReadingTime +
        ", noAdsTime=" + noAdsTime +
        '}';
  }
}
