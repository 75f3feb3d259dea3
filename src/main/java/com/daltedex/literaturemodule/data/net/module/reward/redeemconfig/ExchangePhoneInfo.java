package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Header of the redeem page: the phone prize, with one item that gets phone chips (the lottery)
 * and one that exchanges points for a phone chip. Serializable, as RedeemConfigResult is.
 */
public class ExchangePhoneInfo implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("getPhoneChipsInfo")
    public ExchangPhoneChipInfo getPhoneChipsInfo;

    @SerializedName("exchangPhoneChipInfo")
    private ExchangPhoneChipInfo exchangPhoneChipInfo;

    public ExchangPhoneChipInfo getExchangPhoneChipInfo() {
        return exchangPhoneChipInfo;
    }
}
