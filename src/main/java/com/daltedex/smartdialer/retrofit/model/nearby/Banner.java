package com.daltedex.smartdialer.retrofit.model.nearby;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner of a nearby module: its image and size, and the page it opens.
 */
public class Banner implements Serializable {
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("image_width")
    public float imageWidth;
    @SerializedName("image_height")
    public float imageHeight;
    @SerializedName("diversion_url")
    public String diversionUrl;
}
