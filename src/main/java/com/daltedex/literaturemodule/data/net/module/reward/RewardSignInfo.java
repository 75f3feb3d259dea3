/*
 * Daily sign-in entry of the reward configuration: description, title and subtitle strings plus an
 * integer rewardGetStatus, which is 0 when the key is missing.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 签到信息
 */
public class RewardSignInfo implements Serializable {
    @SerializedName(value = "reward_desc")
    public String rewardDesc;

    @SerializedName(value = "reward_title")
    public String rewardTitle;

    @SerializedName(value = "reward_subtitle")
    public String rewardSubtitle;

    @SerializedName(value = "reward_get_status")
    public int rewardGetStatus;
}
