/*
 * Builds a dialog of tappable reasons, one TextView per entry of the nearby_report_reasons string
 * array, for the person passed in the arguments as a Parcelable. A tap hands the person's id and
 * the reason text to NearbyManager.report, shows a toast and closes the dialog; the toast does not
 * wait for the server, whose answer is only logged.
 */
package com.daltedex.smartdialer.nearby;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.light.novel.R;

/**
 * Reports a person nearby: a tap on a reason sends the report.
 */
public class ReportNearbyDialogFragment extends DialogFragment {

    public static ReportNearbyDialogFragment newInstance(NearbyPerson person) {
        ReportNearbyDialogFragment fragment = new ReportNearbyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("person", person);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final NearbyPerson person = getArguments().getParcelable("person");
        View view = inflater.inflate(R.layout.nearby_report, container, false);
        LinearLayout reasons = (LinearLayout) view.findViewById(R.id.nearby_report_reasons);
        // The reason sent is the displayed, localized text of the entry.
        for (final String reason : getResources().getStringArray(R.array.nearby_report_reasons)) {
            TextView item = (TextView) inflater.inflate(R.layout.nearby_report_reason, reasons, false);
            item.setText(reason);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NearbyManager.getInst().report(person.userId, reason);
                    ToastUtil.showMessage(getContext(), getString(R.string.nearby_report_sent));
                    // dismissAllowingStateLoss closes the dialog even when the tap comes after its
                    // state was saved, where dismiss would throw.
                    dismissAllowingStateLoss();
                }
            });
            reasons.addView(item);
        }
        return view;
    }
}
