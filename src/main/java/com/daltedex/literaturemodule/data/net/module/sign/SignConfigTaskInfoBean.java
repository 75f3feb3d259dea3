/*
 * Gson model of one reward task entry: an int reward status plus title, subtitle and description
 * strings, each bound to its snake_case JSON key.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignConfigTaskInfoBean implements Serializable {
    @SerializedName("reward_get_status")
    public int rewardGetStatus;

    @SerializedName("reward_title")
    public String rewardTitle;

    @SerializedName("reward_subtitle")
    public String rewardSubtitle;

    @SerializedName("reward_desc")
    public String rewardDesc;
}
