/*
 * One points-store entry: button text, a numeric type, a title and an image string. Gson reads
 * each from the key of the same name.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsStoreInfo implements Serializable {

    @SerializedName("button")
    public String button;

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("showImage")
    public String showImage;


    /**
     * Omits showImage.
     */
    @Override
    public String toString() {
        return "PointsStoreInfo{" +
                "button='" + button + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                '}';
    }
}
