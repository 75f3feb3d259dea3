/*
 * A daily task from the reward configuration, holding its reward text, finish condition,
 * description and reward type. The fields are private. Gson writes them by reflection from the
 * snake_case keys, and the app reads and changes them through the getters and setters.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyTaskBean implements Serializable {
    @SerializedName(value = "task_reward")
    private String taskReward;

    @SerializedName(value = "task_finish_condition")
    private int taskFinishCondition;

    @SerializedName(value = "task_desc")
    private String taskDesc;

    /**
     * The reward type arrives as an integer, while taskReward itself stays a string; a missing key
     * leaves this field at 0.
     */
    @SerializedName(value = "task_reward_type")
    private int taskRewardType;

    public String getTaskReward() {
        return taskReward;
    }

    public void setTaskReward(String taskReward) {
        this.taskReward = taskReward;
    }

    public int getTaskFinishCondition() {
        return taskFinishCondition;
    }

    public void setTaskFinishCondition(int taskFinishCondition) {
        this.taskFinishCondition = taskFinishCondition;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public int getTaskRewardType() {
        return taskRewardType;
    }

    public void setTaskRewardType(int taskRewardType) {
        this.taskRewardType = taskRewardType;
    }

    /**
     * Quotes the two string fields and leaves the two integers bare.
     */
    @Override
    public String toString() {
        return "DailyTaskBean{" +
                "taskReward='" + taskReward + '\'' +
                ", taskFinishCondition=" + taskFinishCondition +
                ", taskDesc='" + taskDesc + '\'' +
                ", taskRewardType=" + taskRewardType +
                '}';
    }
}
