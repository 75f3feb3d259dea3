/*
 * One entry of the user's own lottery rewards. It holds two chip counts, a description, an image
 * string and a button text, each read from the JSON key of the same name.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryMyReward implements Serializable {
    @SerializedName(value = "curPhoneChipNum")
    public int curPhoneChipNum;
    @SerializedName(value = "desc")
    public String desc;
    @SerializedName(value = "rewardImage")
    public String rewardImage;
    @SerializedName(value = "button")
    public String button;
    @SerializedName(value = "canExchangePhoneChipNum")
    public int canExchangePhoneChipNum;

}
