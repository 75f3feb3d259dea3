/*
 * Declares the callbacks for a welfare task list: signing in, extra and per-task video ads,
 * claiming new-task and daily-reading rewards, opening permissions, and reporting changes to daily
 * task status.
 */
package com.daltedex.literaturemodule.reward.interfaces;

import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean;

import java.util.ArrayList;

public interface ITaskCallback {
    void clickExtraVideoAd();

    void clickGetDailyReadingTaskReward(int[] info);

    void changeDailyTaskStatus(ArrayList<Integer> taskId, ArrayList<Integer> status);

    void clickSignIn();

    void clickGetNewTaskReward(int status, TasksBean task);

    void clickVideoAds(int status, TasksBean task);


    void clickOpenPermission(int status, TasksBean task);

}
