package com.daltedex.smartdialer.retrofit.model.roicontrol;

import com.google.gson.annotations.SerializedName;

/**
 * The host server's switches for where the news feed shows (1 on, 0 off).
 */
public class RoiControlListCell {
    @SerializedName("feeds_bottom")
    public int feedsBottom;
    @SerializedName("lockscreen")
    public int lockscreen;
    @SerializedName("ots")
    public int ots;
    @SerializedName("float_window")
    public int floatWindow;
}
