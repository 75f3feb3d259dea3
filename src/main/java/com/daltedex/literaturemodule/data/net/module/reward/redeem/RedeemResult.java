package com.daltedex.literaturemodule.data.net.module.reward.redeem;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Primitive counts cannot hold null, so zero and an unset value look the same.
 */
public class RedeemResult implements Serializable {

    @c(a = "hint")
    public String hint;
    @c(a = "timeShow")
    public String timeShow;
    @c(a = "noAdsTime")
    public int noAdsTime;
    @c(a = "currentPoints")
    public int currentPoints;

}
