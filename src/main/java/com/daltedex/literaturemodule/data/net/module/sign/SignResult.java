/*
 * Wraps the sign_in_result object, so the details bean sits one level below result.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignResult implements Serializable {

    @SerializedName("sign_in_result")
    public SignConfigDetailInfoBean signInResult;
}
