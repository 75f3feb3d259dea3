package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What opening a box gave: the box, the coins and the host user's coins after it.
 */
public class HometownReceiveRewardBean implements Serializable {
    @SerializedName("type")
    public String type;
    @SerializedName("reward_coins")
    public int rewardCoins;
    @SerializedName("total_coins")
    public int totalCoins;

    @Override
    public String toString() {
        return "HometownReceiveRewardBean{type=" + type + ", rewardCoins=" + rewardCoins + ", totalCoins=" + totalCoins + "}";
    }
}
