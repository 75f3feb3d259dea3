package com.daltedex.smartdialer.retrofit.model.nearby;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Why the user may not use the nearby page, and until when.
 */
public class ForbiddenInfo implements Serializable {
    @SerializedName("reason")
    public String reason;
    @SerializedName("until")
    public String until;
}
