/*
 * Wraps the userClassificationInfo array; the list stays null when the reply omits that key.
 */
package com.daltedex.literaturemodule.data.net.module.interest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadInterestResult implements Serializable {

    @SerializedName(value = "userClassificationInfo")
    public List<ReadInterestBean> userClassificationInfo;

}
