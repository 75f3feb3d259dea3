package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.a.c;

import java.io.Serializable;

public class TasksBean implements Serializable {

    @c(a = "id")
    public int id;

    @c(a = "title")
    public String title;

    @c(a = "taskType")
    public String taskType;

    @c(a = "subtitle")
    public String subtitle;

    @c(a = "rewardNum")
    public int rewardNum;

    @c(a = "rewardType")
    public String rewardType;

    @c(a = "taskStatus")
    public int taskStatus;

    /**
     * limitCount and usedCount are separate counts; nothing here keeps usedCount within
     * limitCount.
     */
    @c(a = "limitCount")
    public int limitCount;

    @c(a = "usedCount")
    public int usedCount;

    @c(a = "needReadingMinute")
    public int needReadingMinute;

    @c(a = "jumpTag")
    public int jumpTag;

    /**
     * taskType, limitCount, usedCount, needReadingMinute and jumpTag are not printed.
     */
    @Override
    public String toString() {
        return "TaskDetailsBean{" +
                "id='" + id + '\'' +
                "title='" + title + '\'' +
                "subtitle='" + subtitle + '\'' +
                "rewardNum='" + rewardNum + '\'' +
                "rewardType='" + rewardType + '\'' +
                "taskStatus='" + taskStatus + '\'' +
                '}';
    }
}
