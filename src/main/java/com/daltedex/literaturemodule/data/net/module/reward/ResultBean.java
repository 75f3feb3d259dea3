/*
 * Reward configuration payload: the reward list, an integer get_reward_times count, the daily
 * sign-in entry and the daily task list, all nested under the envelope's result.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResultBean implements Serializable{
    @SerializedName(value = "reward_info")
    public List<RewardInfoBean> rewardInfoBeanList;
    
    @SerializedName(value = "get_reward_times")
    public int getRewardTimes;
    
    @SerializedName(value = "daily_sign_in_info")
    public RewardSignInfo dailySignInfo;
    
    @SerializedName(value = "daily_task")
    public List<DailyTaskBean> dailyTaskList;
}
