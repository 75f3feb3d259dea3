package com.daltedex.smartdialer.retrofit.model.nearby;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The nearby page: its modules, whether the user hides from others (0: visible), and whether the
 * page is forbidden to the user (1) and why.
 */
public class NearbyMutipleResult {
    @SerializedName("module_list")
    public List<NearbyModule> moduleList;
    @SerializedName("whether_hidden")
    public int whetherHidden;
    @SerializedName("forbidden_enable")
    public int forbiddenEnable;
    @SerializedName("forbidden")
    public ForbiddenInfo forbidden;
}
