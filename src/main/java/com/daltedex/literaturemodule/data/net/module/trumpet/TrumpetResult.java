/*
 * Wraps the trumpet_info array. Gson builds it as an ArrayList of TrumpetBean, and it stays null
 * when the key is absent.
 */
package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrumpetResult implements Serializable {
    @SerializedName("trumpet_info")
    public List<TrumpetBean> trumpetInfo;

    @Override
    public String toString() {
        return "TrumpetResult{" +
                "trumpetInfo=" + trumpetInfo +
                '}';
    }
}
