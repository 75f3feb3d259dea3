/*
 * Shows the host user's current task box and how many users have been rewarded, and refreshes the
 * box each time the video-task manager reports a reward. onCreate gives the box holder the
 * fragment manager, creates the presenter with this activity as its view and registers with the
 * shared VideoTaskManager. It then starts both fetches, whose results come back through the view
 * callbacks. onDestroy removes the registration and ends the presenter's subscriptions, so neither
 * can call into the destroyed activity.
 */
package com.daltedex.smartdialer.hometown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daltedex.andes.tools.TPBaseAppCompatActivity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.hometown.contract.HometownRewardContract;
import com.daltedex.smartdialer.hometown.handler.VideoTaskManager;
import com.daltedex.smartdialer.hometown.holder.HolderTaskCenterBox;
import com.daltedex.smartdialer.hometown.presenter.HometownRewardPresenter;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownReceiveRewardBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownRewardStatusBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TaskCenterExtraInfoResult;
import com.light.novel.R;

/**
 * The task centre: the host user's current task box, opened from its row; after a box is opened
 * the next one shows.
 */
public class TaskCenterActivity extends TPBaseAppCompatActivity implements HometownRewardContract.IHometownRewardView,
        VideoTaskManager.VideoTaskListener {
    private static final String TAG = "TaskCenterActivity";
    private HometownRewardPresenter mPresenter;
    private HolderTaskCenterBox mBoxHolder;

    /**
     * A context that is not an Activity has no task to start into, so the intent needs
     * FLAG_ACTIVITY_NEW_TASK; Android otherwise refuses the start.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskCenterActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_center_activity);
        findViewById(R.id.task_center_back).setOnClickListener(v -> finish());
        mBoxHolder = new HolderTaskCenterBox(findViewById(R.id.task_center_box));
        // Set before any bind; binding only happens once the status result arrives after onCreate.
        mBoxHolder.setFragmentManager(getSupportFragmentManager());
        mPresenter = new HometownRewardPresenter(this);
        // Registered before the first fetch, so a reward reported while the status is still
        // loading also triggers a refresh.
        VideoTaskManager.getInstance().registerVideoTaskListener(this);
        mPresenter.fetchTaskCenterExtraInfo();
        mPresenter.fetchHometownAwardStatus();
    }

    @Override
    public void onApplyHometownAwardResult(HometownReceiveRewardBean hometownReceiveRewardBean) {
    }

    @Override
    public void onUnableReceiveAward(String e) {
        ToastUtil.showMessage(this, e);
    }

    @Override
    public void onHometownAwardStatusResult(HometownRewardStatusBean hometownRewardStatusBean) {
        TLog.i(TAG, "onHometownAwardStatusResult bean=[%s]", hometownRewardStatusBean);
        // A status without a current box leaves the holder showing what it last bound, or nothing
        // on first load.
        if (hometownRewardStatusBean.currentBox != null) {
            mBoxHolder.bindHolder(hometownRewardStatusBean.currentBox);
        }
    }

    @Override
    public void onTaskCenterExtraInfoResult(TaskCenterExtraInfoResult taskCenterExtraInfoResult) {
        ((TextView) findViewById(R.id.task_center_paid)).setText(
                getString(R.string.task_center_paid, taskCenterExtraInfoResult.rewardUserCount));
    }

    /** A box was opened: the next one shows. */
    @Override
    public void onVideoTask(HometownReceiveRewardBean rewardBean) {
        // Ignores rewardBean and re-fetches, so the next box comes from the fresh status rather
        // than from the reward answer.
        mPresenter.fetchHometownAwardStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the manager could keep calling this
        // destroyed activity.
        VideoTaskManager.getInstance().unRegisterVideoTaskListener(this);
        mPresenter.unSubscribe();
    }
}
