package com.daltedex.literaturemodule.reward.welfare;

import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResult;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

public interface WelfareCenterContract {

    interface View extends BaseView<Presenter> {

        void onFetching();

        void onFetchTaskCenterSuccess(WelfareCenterResult welfareCenterResult);

        void onFetchTaskCenterFailed();

        /**
         * The new-user "read 10 minutes" task is done locally and should be reported finished.
         */
        void finishFirstRead10Min(TasksBean firstRead);

        /**
         * The new-user "add a book to the shelf" task is done locally and should be reported
         * finished.
         */
        void finishFirstAddBook2SelfTask(TasksBean addShelf);

        void onGetRewardSuccess(ChangeTaskStatusResult changeTaskStatusResult, String taskType);

        void onGetRewardFailed();

        void onFinishTaskSuccess(ChangeTaskStatusResult changeTaskStatusResult, String taskType);

        void onFinishTaskFailed();

        void onResetTaskSuccess(ChangeTaskStatusResult changeTaskStatusResult, String taskType);

        void onResetTaskFailed();

        void signInSuccess(SignInResult result);

        void signInFailed();

        void showSignInDialog(int signInDays, int points);
    }

    interface Presenter extends BasePresenter {

        void fetchTaskCenter();

        /**
         * actionType is one of finish_task, get_reward and reset; taskType is passed back to the
         * view with the result.
         */
        void changeTaskStatus(int[] taskIds, String actionType, String taskType);

        void signIn();
    }
}
