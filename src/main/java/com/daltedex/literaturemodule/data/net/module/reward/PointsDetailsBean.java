/*
 * One line of the points history: title, change and date, all kept as strings. toString labels
 * change as points and quotes only that value.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsDetailsBean implements Serializable {

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "change")
    public String change;

    @SerializedName(value = "date")
    public String date;

    @Override
    public String toString() {
        return "PointsDetailsBean{" +
                "title=" + title +
                ", points='" + change + '\'' +
                ", date=" + date +
                '}';
    }
}
