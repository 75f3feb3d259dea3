/*
 * Groups daily tasks under three JSON keys: a list of plain tasks, one reading-task block and one
 * single ad-video sign task.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyTasksBean implements Serializable {

    /**
     *  "dailyTasks": {
     *       "normalTasks": [],
     *       "signAdVideoTask": {},
     *       "readingTasks": {}
     *     }
     *
     */
    @SerializedName("normalTasks")
    public List<TasksBean> normalTask;

    /**
     * The field name is singular and the JSON key "readingTasks" is plural. An object, not an
     * array, is expected under this key.
     */
    @SerializedName("readingTasks")
    public ReadingTaskBean readingTask;

    @SerializedName("signAdVideoTask")
    public TasksBean signAdVideoTask;


    /**
     * signAdVideoTask is left out of this text.
     */
    @Override
    public String toString() {
        return "DailyTasksBean{" +
                "normalTasks='" + normalTask + '\'' +
                ", readingTasks=" + readingTask +
                '}';
    }


}
