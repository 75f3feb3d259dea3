/*
 * Gson fills one phone-chip item of the redeem page header, matching each field to its JSON name.
 * Being Serializable lets it travel inside ExchangePhoneInfo.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One phone-chip item of the redeem page header. exchangeRewardStatus: 0 can exchange, 1 done for
 * today, 2 all chips exchanged.
 */
public class ExchangPhoneChipInfo implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("tips")
    public String tips;

    @SerializedName("showImage")
    public String showImage;

    @SerializedName("exchangeHint")
    public String exchangeHint;

    @SerializedName("needPoints")
    public int needPoints;

    /**
     * Private, so callers read it through getExchangeRewardStatus. Gson still fills it by
     * reflection from the same JSON key.
     */
    @SerializedName("exchangeRewardStatus")
    private int exchangeRewardStatus;

    /**
     * The JSON key isFirstGetReward maps to the field firstGetReward, which is read back through
     * isFirstGetReward().
     */
    @SerializedName("isFirstGetReward")
    private boolean firstGetReward;

    public int getExchangeRewardStatus() {
        return exchangeRewardStatus;
    }

    public boolean isFirstGetReward() {
        return firstGetReward;
    }
}
