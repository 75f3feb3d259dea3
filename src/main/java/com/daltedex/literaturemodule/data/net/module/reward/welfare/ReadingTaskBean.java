/*
 * Reading-task block: a title, a subtitle, an overall status code and the list of individual
 * TasksBean entries under "tasks".
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadingTaskBean implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    /**
     * No value range is checked here; Gson stores whatever integer the reply holds.
     */
    @SerializedName("taskOverallStatus")
    public int taskOverallStatus;

    @SerializedName("tasks")
    public List<TasksBean> tasks;

    @Override
    public String toString() {
        return "ReadingTaskBean{" +
                "title='" + title + '\'' +
                "subTitle='" + subTitle + '\'' +
                "taskOverallStatus='" + taskOverallStatus + '\'' +
                "tasks='" + tasks + '\'' +
                '}';
    }
}
