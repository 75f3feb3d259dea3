package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Each field holds one day from 1 to 7 under a key that is only a digit.
 */
public class DayToPointsConfigBean implements Serializable {

    @c(a = "1")
    public int one;

    @c(a = "2")
    public int two;

    @c(a = "3")
    public int three;

    @c(a = "4")
    public int four;

    @c(a = "5")
    public int five;

    @c(a = "6")
    public int six;

    @c(a = "7")
    public int seven;


    /**
     * No separators between entries: one=10 and two=20 print as 1='10'2='20'.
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
