package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The latest rewards users got from their task bags, as short lines for the card's barrage.
 */
public class TasksBagBarrageResultBean {
    @SerializedName("short_barrages")
    public List<String> shortBarrages;
}
