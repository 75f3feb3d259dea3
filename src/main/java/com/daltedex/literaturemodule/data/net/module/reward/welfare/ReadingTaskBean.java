package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * Groups its tasks under one shared title and overall status.
 */
public class ReadingTaskBean implements Serializable {

    @c(a = "title")
    public String title;

    @c(a = "subTitle")
    public String subTitle;

    @c(a = "taskOverallStatus")
    public int taskOverallStatus;

    @c(a = "tasks")
    public List<TasksBean> tasks;

    /**
     * Fields run together with no commas, for example title='a'subTitle='b'.
     */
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
