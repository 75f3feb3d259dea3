package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Each field type must stay Serializable for the lists that hold this bean.
 */
public class ExchangeRulesBean implements Serializable {
    @c(a = "subtitle")
    public String subtitle;

    @c(a = "id")
    public int id;

    @c(a = "title")
    public String title;

    @c(a = "tips")
    public String tips;

    /**
     * timeShow is text, not a number, so it cannot be used in arithmetic.
     */
    @c(a = "timeShow")
    public String timeShow;

    @c(a = "needPoints")
    public int needPoints;


    /**
     * tips, timeShow and needPoints are left out of this text.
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
