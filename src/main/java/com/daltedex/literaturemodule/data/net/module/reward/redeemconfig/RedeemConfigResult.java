/*
 * Redeem configuration payload: the current point balance, a list of exchange rules and an
 * exchangePhoneInfo object.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RedeemConfigResult implements Serializable {

    @SerializedName("currentPoints")
    public int currentPoints;
    @SerializedName("exchangeRules")
    public ArrayList<ExchangeRulesBean> exchangeRules;

    public ExchangePhoneInfo exchangePhoneInfo;

    @Override
    public String toString() {
        return "RedeemResult{" +
                "currentPoints=" + currentPoints +
                ", exchangeRules=" + exchangeRules +
                '}';
    }


}
