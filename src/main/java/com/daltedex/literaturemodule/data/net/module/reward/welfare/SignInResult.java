package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.a.c;

import java.io.Serializable;

public class SignInResult implements Serializable {

    @c(a = "signInDetails")
    public SignInDetailsBean signInDetails;

    /**
     * int here, but long in WelfareCenterResult; copying a long value into it needs a cast.
     */
    @c(a = "currentPoints")
    public int currentPoints;


    @Override
    public String toString() {
        return "SignInResult{" +
                "SignInDetailsBean='" + signInDetails + '\'' +
                "currentPoints='" + currentPoints + '\'' +
                '}';
    }
}
