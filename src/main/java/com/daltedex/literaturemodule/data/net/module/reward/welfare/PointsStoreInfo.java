package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * type is an int, and showImage is not printed.
 */
public class PointsStoreInfo implements Serializable {

    @c(a = "button")
    public String button;

    @c(a = "type")
    public int type;

    @c(a = "title")
    public String title;

    @c(a = "showImage")
    public String showImage;


    @Override
    public String toString() {
        return "PointsStoreInfo{" +
                "button='" + button + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                '}';
    }
}
