package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

/**
 * A task box: status 100 locked (its watching tasks not done), 200 ready to open, 400 opened.
 */
public class TaskBean {
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("add_on")
    public String addOn;
    @SerializedName("status")
    public int status;
    @SerializedName("status_desc")
    public String statusDesc;

    @Override
    public String toString() {
        return "TaskBean{type=" + type + ", title=" + title + ", status=" + status + "}";
    }
}
