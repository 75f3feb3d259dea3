/*
 * One sign-in entry that pairs a day number with its points, read from the keys "day" and
 * "points". A missing key leaves 0.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignInBean implements Serializable {

    @SerializedName("day")
    public int day;

    @SerializedName("points")
    public int points;


    @Override
    public String toString() {
        return "ReadingTaskBean{" +
                "day='" + day + '\'' +
                "points='" + points + '\'' +
                '}';
    }
}
