package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean;
import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

public class WelfareCenterResult implements Serializable {


    @c(a = "encryptUserId")
    public String encryptUserId;

    /**
     * long here, but int in the other results; values above 2147483647 do not fit in those int
     * fields.
     */
    @c(a = "currentPoints")
    public long currentPoints;

    @c(a = "isLogin")
    public boolean isLogin;

    @c(a = "taskDetails")
    public TaskDetailsBean taskDetails;

    @c(a = "pointsStoreInfo")
    public List<PointsStoreInfo> pointsStoreInfo;

    @c(a = "signInDetails")
    public SignInDetailsBean signInDetails;

    /**
     * Reuses the redeemconfig bean, so changes there also change this payload.
     */
    @c(a = "exchangeRules")
    public List<ExchangeRulesBean> exchangeRules;

    @c(a = "isSignInToday")
    public boolean isSignInToday;

    /**
     * long here, while RedeemResult keeps noAdsTime as int.
     */
    @c(a = "noAdsTime")
    public long noAdsTime;



    /**
     * pointsStoreInfo, exchangeRules and isSignInToday are not printed.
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
