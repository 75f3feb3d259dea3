/*
 * One exchange option as Gson reads it from an array entry: id, title, subtitle, tips, a display
 * time string and the points it needs. WelfareCenterResult reuses this class for its exchangeRules
 * list.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangeRulesBean implements Serializable {
    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("tips")
    public String tips;

    @SerializedName("timeShow")
    public String timeShow;

    @SerializedName("needPoints")
    public int needPoints;


    /**
     * Leaves out tips, timeShow and needPoints.
     */
    @Override
    public String toString() {
        return "ExchangeRulesBean{" +
                "subtitle='" + subtitle + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                '}';
    }
}
