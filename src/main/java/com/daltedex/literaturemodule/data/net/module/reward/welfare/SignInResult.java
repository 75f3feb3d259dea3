/*
 * Sign-in payload: the sign-in details plus the current point balance. If "signInDetails" is
 * absent, the nested object stays null, so callers reading it must check for null first.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignInResult implements Serializable {

    @SerializedName("signInDetails")
    public SignInDetailsBean signInDetails;

    @SerializedName("currentPoints")
    public int currentPoints;


    @Override
    public String toString() {
        return "SignInResult{" +
                "SignInDetailsBean='" + signInDetails + '\'' +
                "currentPoints='" + currentPoints + '\'' +
                '}';
    }
}
