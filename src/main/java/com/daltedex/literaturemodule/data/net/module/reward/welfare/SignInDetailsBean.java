/*
 * Sign-in state: the comboSignInDays count and the per-day point list.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SignInDetailsBean implements Serializable {

    @SerializedName("comboSignInDays")
    public int comboSignInDays;

    /**
     * Expects a JSON array of day/points objects, not the keyed object shape that
     * DayToPointsConfigBean reads.
     */
    @SerializedName("dayToPointsConfig")
    public List<SignInBean> dayToPointsConfig;


    @Override
    public String toString() {
        return "SignInDetailsBean{" +
                "comboSignInDays='" + comboSignInDays + '\'' +
                "dayToPointsConfig='" + dayToPointsConfig + '\'' +
                '}';
    }
}
