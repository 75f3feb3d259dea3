/*
 * Welfare center payload that ties the other beans together: login state, point balance, the task
 * tree, store entries, sign-in details with today's flag, exchange rules and a no-ads time. Each
 * nested object or list is null when its key is missing.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WelfareCenterResult implements Serializable {


    @SerializedName("encryptUserId")
    public String encryptUserId;

    /**
     * Read as a long here, while the other replies carry currentPoints as an int.
     */
    @SerializedName("currentPoints")
    public long currentPoints;

    @SerializedName("isLogin")
    public boolean isLogin;

    @SerializedName("taskDetails")
    public TaskDetailsBean taskDetails;

    @SerializedName("pointsStoreInfo")
    public List<PointsStoreInfo> pointsStoreInfo;

    @SerializedName("signInDetails")
    public SignInDetailsBean signInDetails;

    @SerializedName("exchangeRules")
    public List<ExchangeRulesBean> exchangeRules;

    @SerializedName("isSignInToday")
    public boolean isSignInToday;

    @SerializedName("noAdsTime")
    public long noAdsTime;



    /**
     * Leaves out the store entries, exchange rules and isSignInToday.
     */
    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "encryptUserId='" + encryptUserId + '\'' +
                "isLogin='" + isLogin + '\'' +
                "currentPoints='" + currentPoints + '\'' +
                "noAdsTime='" + noAdsTime + '\'' +
                "signInDetails='" + signInDetails + '\'' +
                "taskDetails='" + taskDetails + '\'' +
                '}';
    }
}
