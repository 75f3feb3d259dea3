/*
 * Gson model of one tweet: its text, picture URL lists in several forms, an optional video, like
 * and comment counts and its creation time. It is Serializable, so every field type it holds must
 * be too.
 */
package com.daltedex.smartdialer.retrofit.model.hometown;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One tweet as the host's server sends it: type 1 pictures, 2 a video (its cover in pictures).
 */
public class TweetBean implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public int type;
    @SerializedName("content")
    public String content;
    @SerializedName("pictures")
    public List<String> pictures;
    @SerializedName("origin_pictures")
    public List<String> originPictures;
    @SerializedName("blur_pictures")
    public List<String> blurPictures;
    @SerializedName("pictures_width")
    public List<Integer> picturesWidth;
    @SerializedName("pictures_height")
    public List<Integer> picturesHeight;
    @SerializedName("video")
    public VideoBean video;
    @SerializedName("likes_count")
    public int likesCount;
    @SerializedName("liked")
    public int liked;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("create_at")
    public long createAt;

    /**
     * Must be Serializable as well: serializing a tweet that holds a video would otherwise throw
     * NotSerializableException.
     */
    public static class VideoBean implements Serializable {
        @SerializedName("url")
        public String url;
        @SerializedName("duration")
        public int duration;
        @SerializedName("play_count")
        public int playCount;
    }

    @Override
    public String toString() {
        // Leaves the picture lists, the video and the creation time out of the text.
        return "TweetBean{id=" + id + ", type=" + type + ", content=" + content + ", likesCount=" + likesCount
                + ", liked=" + liked + ", commentCount=" + commentCount + "}";
    }
}
