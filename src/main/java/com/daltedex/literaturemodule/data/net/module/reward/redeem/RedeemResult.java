/*
 * Payload of a redeem reply: a hint, a display string, a no-ads time count and the current point
 * balance, each read from the key of the same name.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemResult implements Serializable {

    @SerializedName("hint")
    public String hint;
    @SerializedName("timeShow")
    public String timeShow;
    @SerializedName("noAdsTime")
    public int noAdsTime;
    @SerializedName("currentPoints")
    public int currentPoints;

}
