/*
 * Shows the withdraw questions layout as a DialogFragment. newInstance takes no arguments, and the
 * close button dismisses it.
 */
package com.daltedex.smartdialer.pay.withdraw.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.light.novel.R;

/**
 * The withdraw pages' common questions, in a dialog that a tap on its button closes.
 */
public class MsgWithdrawQuestionDialog extends DialogFragment {

    public static MsgWithdrawQuestionDialog newInstance() {
        return new MsgWithdrawQuestionDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdraw_question_dialog, container, false);
        view.findViewById(R.id.withdraw_question_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still closes the dialog when the host has already saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
