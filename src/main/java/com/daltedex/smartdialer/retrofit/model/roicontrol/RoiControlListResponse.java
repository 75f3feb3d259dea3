package com.daltedex.smartdialer.retrofit.model.roicontrol;

import com.google.gson.annotations.SerializedName;

/**
 * The host server's answer with its feed switches; result_code 2000 is success.
 */
public class RoiControlListResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("roi_control_list")
        public RoiControlListCell roiControlListCell;
    }
}
