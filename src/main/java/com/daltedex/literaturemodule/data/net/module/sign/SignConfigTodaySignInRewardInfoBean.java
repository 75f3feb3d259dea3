/*
 * Gson model of today's sign-in reward: a hint string and a list of RewardInfoBean entries, each
 * holding an int reward type and its description text.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SignConfigTodaySignInRewardInfoBean implements Serializable {

    @SerializedName("hint")
    public String hint;

    @SerializedName("reward_info")
    public List<RewardInfoBean> rewardInfo;

    public static class RewardInfoBean implements Serializable {
        @SerializedName("reward_type")
        public int rewardType;

        @SerializedName("reward_desc")
        public String rewardDesc;

    }
}
