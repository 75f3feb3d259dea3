/*
 * Lottery configuration as Gson decodes it: point balances, a first-reward flag, the user's own
 * rewards, the prizes on offer, and two string lists. An absent key leaves its field at 0, false
 * or null.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LotteryConfigResult implements Serializable {

    @SerializedName(value = "currentPoints")
    public int currentPoints;
    @SerializedName(value = "usePointsNum")
    public int usePointsNum;
    @SerializedName(value = "isFirstGetReward")
    public boolean isFirstGetReward;
    @SerializedName(value = "myReward")
    public List<LotteryMyReward> myReward;
    @SerializedName(value = "rewardInfo")
    public List<LotteryRewardInfo> rewardInfo;
    @SerializedName(value = "userGetRewardInfo")
    public List<String> userGetRewardInfo;
    /**
     * Declared as ArrayList, so Gson builds exactly that class for this field.
     */
    @SerializedName(value = "activityRules")
    public ArrayList<String> activityRules;

}
