package com.daltedex.smartdialer.pay.withdraw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartdialer.BaseFragment;
import com.light.novel.R;

/**
 * Shown once a withdraw request is made: it is under review and the history tells its state.
 */
public class AlipayResultFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdraw_result_fragment, container, false);
        view.findViewById(R.id.withdraw_result_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawHistoryActivity.start(v.getContext());
            }
        });
        return view;
    }
}
