package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

/**
 * The host user's current task box, and the type of the box that may be opened now (empty when
 * none).
 */
public class HometownRewardStatusBean {
    @SerializedName("current_box")
    public TaskBean currentBox;
    @SerializedName("can_receive_type")
    public String canReceiveType;

    @Override
    public String toString() {
        return "HometownRewardStatusBean{currentBox=" + currentBox + ", canReceiveType=" + canReceiveType + "}";
    }
}
