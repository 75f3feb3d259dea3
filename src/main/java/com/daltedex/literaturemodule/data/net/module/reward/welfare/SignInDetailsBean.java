package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

public class SignInDetailsBean implements Serializable {

    @c(a = "comboSignInDays")
    public int comboSignInDays;

    /**
     * Despite the name, this is a list of SignInBean, not a DayToPointsConfigBean.
     */
    @c(a = "dayToPointsConfig")
    public List<SignInBean> dayToPointsConfig;


    @Override
    public String toString() {
        return "SignInDetailsBean{" +
                "comboSignInDays='" + comboSignInDays + '\'' +
                "dayToPointsConfig='" + dayToPointsConfig + '\'' +
                '}';
    }
}
