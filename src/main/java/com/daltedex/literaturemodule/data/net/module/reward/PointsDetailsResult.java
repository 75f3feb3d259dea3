/*
 * Wraps the details array as a list of PointsDetailsBean; the list is null if the key is missing.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PointsDetailsResult implements Serializable {
    @SerializedName(value = "details")
    public List<PointsDetailsBean> pointsDetailsBeanList;
}
