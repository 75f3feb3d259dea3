/*
 * Payload of a reading-time sync: the server's figure for today's reading time and a user id
 * string. A missing key leaves today_reading_time at 0 and encryptUserId null.
 */
package com.daltedex.literaturemodule.data.net.module.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncReadTimeResult implements Serializable {

    @SerializedName("today_reading_time")
    public int today_reading_time;
    @SerializedName("encryptUserId")
    public String encryptUserId;

    @Override
    public String toString() {
        return "SyncReadTimeResult{" +
                "today_reading_time=" + today_reading_time +
                ", encryptUserId='" + encryptUserId + '\'' +
                '}';
    }
}
