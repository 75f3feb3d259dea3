/*
 * Holds only the point balance returned by a task status change. toString prints that one field.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeTaskStatusResult implements Serializable {

    @SerializedName("currentPoints")
    public int currentPoints;


    @Override
    public String toString() {
        return "ChangeTaskStatusResult{" +
                "currentPoints=" + currentPoints +
                '}';
    }
}
