package com.daltedex.smartdialer.retrofit.model.hometown.param;

import com.google.gson.annotations.SerializedName;

/**
 * The task box to open.
 */
public class HometownAwardParam {
    @SerializedName("type")
    public String type;
}
