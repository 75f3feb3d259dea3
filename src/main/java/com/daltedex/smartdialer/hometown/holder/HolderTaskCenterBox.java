/*
 * Binds one treasure-box task row whose look and button action depend on the task status: 100, 200
 * and 400 each get a color scheme. Binding writes the box type into the shared TaskCenterManage
 * singleton, and a tap writes it again for the tapped box. Tapping an openable box (status 200)
 * asks HometownRewardPresenter for the reward when that type matches the manager's receivable
 * type, and otherwise opens the video activity. A tap on status 100 explains by toast that the box
 * is still locked. When the presenter reports success, the row adds a red-packet dialog fragment
 * through the FragmentManager it was given and passes the reward to VideoTaskManager. Failures
 * show the presenter's message as a toast.
 */
package com.daltedex.smartdialer.hometown.holder;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.hometown.FancyBrowserVideoActivity;
import com.daltedex.smartdialer.hometown.contract.HometownRewardContract;
import com.daltedex.smartdialer.hometown.fragments.TaskCenterBoxRedpacketFragment;
import com.daltedex.smartdialer.hometown.handler.TaskCenterManage;
import com.daltedex.smartdialer.hometown.handler.VideoTaskManager;
import com.daltedex.smartdialer.hometown.presenter.HometownRewardPresenter;
import com.daltedex.smartdialer.nearby.holder.HolderBase;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownReceiveRewardBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownRewardStatusBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TaskBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TaskCenterExtraInfoResult;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.light.novel.R;

public class HolderTaskCenterBox extends HolderBase<TaskBean> implements View.OnClickListener, HometownRewardContract.IHometownRewardView {

    private Context mContext;

    private HometownRewardPresenter mHometownRewardPresenter;

    private final TextView mTitleTv;

    private final TextView mAwardTv;

    private final TextView mActionTv;

    private final View mTopDivider;

    private TaskBean mTaskBean;

    /**
     * Must be set through setFragmentManager before a reward result arrives, since
     * onApplyHometownAwardResult uses it without a null check.
     */
    private FragmentManager mFragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public HolderTaskCenterBox(View itemView) {
        super(itemView);
        mTopDivider = itemView.findViewById(R.id.awj);
        mTitleTv = (TextView) itemView.findViewById(R.id.awk);
        mAwardTv = (TextView) itemView.findViewById(R.id.awl);
        mActionTv = (TextView) itemView.findViewById(R.id.awm);
        mContext = itemView.getContext();
        // Only the action button is clickable; the rest of the row ignores taps.
        mActionTv.setOnClickListener(this);
    }

    @Override
    public void bindHolder(TaskBean taskBean) {
        super.bindHolder(taskBean);
        TLog.i(TAG, "bindHolder taskBean = [%s]", taskBean);
        mTaskBean = taskBean;

        mTitleTv.setText(taskBean.title);

        mAwardTv.setText(taskBean.addOn);

        mActionTv.setText(taskBean.statusDesc);

        // Only these three statuses restyle the row. Any other value keeps the colors the recycled
        // view last had, because nothing resets them here.
        if (taskBean.status == 100) {
            mTitleTv.setTextColor(mContext.getResources().getColor(R.color.grey_900));
            mAwardTv.setTextColor(mContext.getResources().getColor(R.color.oe));
            mActionTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mActionTv.setBackground(mContext.getResources().getDrawable(R.drawable.sy));
            mTopDivider.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));

        } else if (taskBean.status == 400) {
            mTitleTv.setTextColor(mContext.getResources().getColor(R.color.grey_200));
            mAwardTv.setTextColor(mContext.getResources().getColor(R.color.grey_200));
            mActionTv.setTextColor(mContext.getResources().getColor(R.color.oe));
            mActionTv.setBackground(null);
            mTopDivider.setBackgroundColor(mContext.getResources().getColor(R.color.oe));

        } else if (taskBean.status == 200) {
            mTitleTv.setTextColor(mContext.getResources().getColor(R.color.grey_900));
            mAwardTv.setTextColor(mContext.getResources().getColor(R.color.oe));
            mActionTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mActionTv.setBackground(mContext.getResources().getDrawable(R.drawable.ta));
            mTopDivider.setBackgroundColor(mContext.getResources().getColor(R.color.oe));
        }

        // This is shared state that each bind overwrites; onClick sets it again for the tapped box.
        TaskCenterManage.getInstance().setBoxRewardType(mTaskBean.type);

    }


    @Override
    public void onClick(View view) {
        // Guards against a tap before any bind, when there is no task to act on.
        if (mTaskBean == null) {
            return;
        }
        if (mTaskBean.status == 200) {
            // Rebinding other rows overwrites the shared box type, so the tapped box sets it again
            // before it is compared with the receivable type.
            TaskCenterManage.getInstance().setBoxRewardType(mTaskBean.type);
            if (TextUtils.equals(TaskCenterManage.getInstance().getCurrentBoxRewardType(), TaskCenterManage.getInstance().getCanReceiveType())) {
                if (mHometownRewardPresenter == null) {
                    // Created on the first claim and reused for every later claim from this
                    // holder, even after it is bound to another task.
                    mHometownRewardPresenter = new HometownRewardPresenter(this);
                }
                mHometownRewardPresenter.applyHometownAward(mTaskBean.type);
            } else {
                FancyBrowserVideoActivity.start(TPApplication.getAppContext(), null, 7);
            }
        } else if (mTaskBean.status == 100) {

            ToastUtil.showMessage(mContext, "完成所有观看任务才可开启宝箱哦");
        }

        // Recorded for every tap past the null guard, whatever the status, with the task type
        // appended to the event name.
        StatRecorder.record("path_hometown", "hometown_behaviour_2", "task_center_item_click_" + mTaskBean.type);
    }

    @Override
    public void onApplyHometownAwardResult(HometownReceiveRewardBean hometownReceiveRewardBean) {
        TLog.i(TAG, "onApplyHometownAwardResult hometownReceiveRewardBean = [%s]", hometownReceiveRewardBean);
        // The holder's class name is passed as the source tag. commitAllowingStateLoss lets the
        // add go through even after the activity has saved its state, where a plain commit would
        // throw.
        TaskCenterBoxRedpacketFragment fragment = TaskCenterBoxRedpacketFragment.newInstance(hometownReceiveRewardBean, null, HolderTaskCenterBox.class.getSimpleName());
        mFragmentManager.beginTransaction().add(fragment, TaskCenterBoxRedpacketFragment.class.getSimpleName()).commitAllowingStateLoss();
        // Runs after the dialog is queued, so the video task flow learns of the reward whether or
        // not the fragment is ever shown.
        VideoTaskManager.getInstance().notifyVideoTask(hometownReceiveRewardBean);

    }

    @Override
    public void onUnableReceiveAward(String e) {
        // The message text comes straight from the presenter and is shown unchanged.
        ToastUtil.showMessage(mContext, e);
    }

    /**
     * This row does not use status or extra-info results; the empty bodies only satisfy the view
     * interface.
     */
    @Override
    public void onHometownAwardStatusResult(HometownRewardStatusBean hometownRewardStatusBean) {

    }

    @Override
    public void onTaskCenterExtraInfoResult(TaskCenterExtraInfoResult taskCenterExtraInfoResult) {

    }
}
