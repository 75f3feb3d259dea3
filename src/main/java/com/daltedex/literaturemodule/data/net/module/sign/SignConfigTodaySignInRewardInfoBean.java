package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

public class SignConfigTodaySignInRewardInfoBean implements Serializable {

    @c(a = "hint")
    public String hint;

    /**
     * May be null. Each entry pairs an int reward type with its description text.
     */
    @c(a = "reward_info")
    public List<RewardInfoBean> rewardInfo;

    public static class RewardInfoBean {
        @c(a = "reward_type")
        public int rewardType;

        @c(a = "reward_desc")
        public String rewardDesc;

    }
}
