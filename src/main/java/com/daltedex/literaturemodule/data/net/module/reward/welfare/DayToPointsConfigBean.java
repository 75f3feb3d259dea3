/*
 * Maps a JSON object keyed "1" to "7" onto seven int fields, one per key. For example,
 * {"1":5,"3":20} sets one=5 and three=20, and the other five fields stay 0.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DayToPointsConfigBean implements Serializable {

    @SerializedName("1")
    public int one;

    @SerializedName("2")
    public int two;

    @SerializedName("3")
    public int three;

    @SerializedName("4")
    public int four;

    @SerializedName("5")
    public int five;

    @SerializedName("6")
    public int six;

    @SerializedName("7")
    public int seven;


    /**
     * Joins all seven values in key order, each labelled with its key.
     */
    @Override
    public String toString() {
        return "DayToPointsConfigBean{" +
                "1='" + one + '\'' +
                "2='" + two + '\'' +
                "3='" + three + '\'' +
                "4='" + four + '\'' +
                "5='" + five + '\'' +
                "6='" + six + '\'' +
                "7='" + seven + '\'' +
                '}';
    }
}
