/*
 * One task as Gson reads it: id and text, the reward amount and kind, a status code, limit and
 * used counts, a reading-minute requirement and a jump tag. The same class serves the new-user,
 * normal, ad-video and reading task lists.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TasksBean implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("taskType")
    public String taskType;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("rewardNum")
    public int rewardNum;

    @SerializedName("rewardType")
    public String rewardType;

    @SerializedName("taskStatus")
    public int taskStatus;

    /**
     * limitCount and usedCount are plain counters; nothing here caps usedCount at limitCount.
     */
    @SerializedName("limitCount")
    public int limitCount;

    @SerializedName("usedCount")
    public int usedCount;

    @SerializedName("needReadingMinute")
    public int needReadingMinute;

    @SerializedName("jumpTag")
    public int jumpTag;

    /**
     * Prints the id, texts, reward and status, but not the counts, minutes or jump tag.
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
