/*
 * Top of the task tree: a list of new-user tasks and a DailyTasksBean that splits daily tasks
 * further into normal, reading and ad-video groups.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDetailsBean implements Serializable {



    /**
     *
     {
         "newUserTasks": [],
         "dailyTasks": {}
     }
     */

    @SerializedName("newUserTasks")
    public ArrayList<TasksBean> newUserTasks;

    /**
     * Null when the reply has no "dailyTasks" key.
     */
    @SerializedName("dailyTasks")
    public DailyTasksBean dailyTasks;


    @Override
    public String toString() {
        return "TaskDetailsBean{" +
                "newUserTasks='" + newUserTasks + '\'' +
                "dailyTasks='" + dailyTasks + '\'' +
                '}';
    }
}
