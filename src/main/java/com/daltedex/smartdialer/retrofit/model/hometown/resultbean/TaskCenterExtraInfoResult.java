package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

/**
 * The task centre's card: the host user's level and how many users were paid their rewards.
 */
public class TaskCenterExtraInfoResult {
    @SerializedName("user_level_info")
    public UserLevelInfoBean userLevelInfoBean;
    @SerializedName("reward_user_count")
    public int rewardUserCount;

    public static class UserLevelInfoBean {
        @SerializedName("user_level_pic")
        public String userLevelPic;
    }

    @Override
    public String toString() {
        return "TaskCenterExtraInfoResult{rewardUserCount=" + rewardUserCount + "}";
    }
}
