/*
 * Payload of a claim-reward reply. The single reward_info object becomes one RewardInfoBean, and
 * toString prints it through that bean's own toString.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetRewardResult implements Serializable {
    @SerializedName(value = "reward_info")
    public RewardInfoBean rewardInfoBean;

    @Override
    public String toString() {
        return "GetRewardResult{" +
                "rewardInfoBean=" + rewardInfoBean +
                '}';
    }
}
