/*
 * One lottery prize as the server configures it: a count, a type kept as a string, a description,
 * an image and a hint text.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryRewardInfo implements Serializable {

    @SerializedName(value = "rewardNum")
    public int rewardNum;
    @SerializedName(value = "rewardType")
    public String rewardType;
    @SerializedName(value = "rewardDesc")
    public String rewardDesc;
    @SerializedName(value = "rewardImage")
    public String rewardImage;
    @SerializedName(value = "hint")
    public String hint;
}
