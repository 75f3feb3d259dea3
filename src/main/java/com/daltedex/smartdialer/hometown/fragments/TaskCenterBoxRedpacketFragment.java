/*
 * Shows an alert dialog with a title, a message giving the coins a task box paid and the coin
 * total after it, and a single button. The reward bean and the source name travel in the
 * fragment's arguments. The dismiss listener is held in a field and is called after the dialog
 * closes.
 */
package com.daltedex.smartdialer.hometown.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownReceiveRewardBean;
import com.light.novel.R;

/**
 * The red packet a task box gave: its coins and the host user's coins after it.
 */
public class TaskCenterBoxRedpacketFragment extends DialogFragment {
    private static final String TAG = "TaskCenterBoxRedpacketFragment";
    /**
     * Argument keys: newInstance writes them and onCreateDialog reads them.
     */
    private static final String ARG_REWARD = "reward";
    private static final String ARG_FROM = "from";
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * from names the page that opened the box; onDismissListener (may be null) hears it closed.
     */
    public static TaskCenterBoxRedpacketFragment newInstance(HometownReceiveRewardBean reward,
                                                             DialogInterface.OnDismissListener onDismissListener,
                                                             String from) {
        TaskCenterBoxRedpacketFragment fragment = new TaskCenterBoxRedpacketFragment();
        Bundle args = new Bundle();
        // Stored as Serializable; onCreateDialog casts it back to HometownReceiveRewardBean.
        args.putSerializable(ARG_REWARD, reward);
        args.putString(ARG_FROM, from);
        fragment.setArguments(args);
        fragment.mOnDismissListener = onDismissListener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs the arguments that newInstance sets; rewardCoins and totalCoins fill the message.
        HometownReceiveRewardBean reward = (HometownReceiveRewardBean) getArguments().getSerializable(ARG_REWARD);
        TLog.i(TAG, "onCreateDialog reward=[%s], from=[%s]", reward, getArguments().getString(ARG_FROM));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.task_box_reward_title)
                .setMessage(getString(R.string.task_box_reward, reward.rewardCoins, reward.totalCoins))
                .setPositiveButton(R.string.tdialog_positive, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on any close, from the button or the back key alike, so the listener hears each
        // one.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
