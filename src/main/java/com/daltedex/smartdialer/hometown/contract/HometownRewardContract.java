/*
 * Declares the task centre's view callbacks and the presenter calls its page makes. A page calls
 * unSubscribe when it is destroyed, as TaskCenterActivity does in onDestroy, so that no result
 * arrives afterwards.
 */
package com.daltedex.smartdialer.hometown.contract;

import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownReceiveRewardBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownRewardStatusBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TaskCenterExtraInfoResult;

/**
 * The task centre: the card's information, the host user's task box, and opening it.
 */
public interface HometownRewardContract {

    interface IHometownRewardView {
        void onApplyHometownAwardResult(HometownReceiveRewardBean hometownReceiveRewardBean);

        /**
         * Takes a message for the user; TaskCenterActivity shows it as a toast.
         */
        void onUnableReceiveAward(String e);

        void onHometownAwardStatusResult(HometownRewardStatusBean hometownRewardStatusBean);

        void onTaskCenterExtraInfoResult(TaskCenterExtraInfoResult taskCenterExtraInfoResult);
    }

    interface IHometownRewardPresenter {
        void applyHometownAward(String type);

        void fetchHometownAwardStatus();

        void fetchTaskCenterExtraInfo();

        void unSubscribe();
    }
}
