package com.daltedex.smartdialer.retrofit.model.hometown.param;

import com.google.gson.annotations.SerializedName;

/**
 * A new tweet: its text and one picture (type 1), or a video with its cover picture (type 2);
 * files go as base64 text.
 */
public class TweetPublishParam {
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("type")
    public int type;
    @SerializedName("content")
    public String content;
    @SerializedName("picture")
    public String picture;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("video")
    public String video;
    @SerializedName("duration")
    public int duration;
}
