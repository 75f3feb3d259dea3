/*
 * Outcome of one draw: rewardIndex, a hint message and the noAdsTime integer, each left at 0 or
 * null when missing from the JSON.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryResult implements Serializable {
    @SerializedName(value = "rewardIndex")
    public int rewardIndex;
    @SerializedName(value = "hint")
    public String hint;
    @SerializedName(value = "noAdsTime")
    public int noAdsTime;

}
