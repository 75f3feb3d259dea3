/*
 * One reward entry as Gson decodes it from the reward configuration or a claim reply: description,
 * amount, type, image and index. The fields are public and also have getters and setters, so a
 * direct write and a setter call change the same state.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardInfoBean implements Serializable {
    @SerializedName(value = "reward_desc")
    public String rewardDesc;
    
    @SerializedName(value = "reward_amount")
    public int rewardAmount;
    
    @SerializedName(value = "reward_type")
    public int rewardType;
  
    @SerializedName(value = "reward_image")
    public String rewardImage;
    
    /**
     * Kept exactly as sent, with no range enforced here; a missing key leaves it at 0.
     */
    @SerializedName(value = "reward_index")
    public int rewardIndex;

    public String getRewardDesc() {
        return rewardDesc;
    }
    
    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }
    
    public int getRewardAmount() {
        return rewardAmount;
    }
    
    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
    
    public int getRewardType() {
        return rewardType;
    }
    
    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }
    
    public String getRewardImage() {
        return rewardImage;
    }
    
    public void setRewardImage(String rewardImage) {
        this.rewardImage = rewardImage;
    }
    
    public int getRewardIndex() {
        return rewardIndex;
    }
    
    public void setRewardIndex(int rewardIndex) {
        this.rewardIndex = rewardIndex;
    }
    
    /**
     * Quotes the two string fields. A null description prints as 'null' inside the quotes, because
     * concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "RewardInfoBean{" +
                "rewardDesc='" + rewardDesc + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", rewardType=" + rewardType +
                ", rewardImage='" + rewardImage + '\'' +
                ", rewardIndex=" + rewardIndex +
                '}';
    }
}
