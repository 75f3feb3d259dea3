/*
 * Lets the user send a greeting message to one nearby person. The person is passed in as a
 * Parcelable argument, which names them in the title and identifies them to NearbyManager. On
 * send, the greeting goes out, the person is posted on the RxBus, a toast confirms it and the
 * dialog closes.
 */
package com.daltedex.smartdialer.nearby;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.daltedex.smartdialer.tools.RxBus;
import com.light.novel.R;

/**
 * Greets a person nearby with a short message (the hint's greeting when none is typed). The person
 * is then posted on the RxBus, so the list shows them as greeted today.
 */
public class LeaveMessageDialogFragment extends DialogFragment {
    /**
     * Read again in each onCreateView from the arguments, so it is available after the fragment is
     * re-created.
     */
    private NearbyPerson mPerson;

    public static LeaveMessageDialogFragment newInstance(NearbyPerson person) {
        LeaveMessageDialogFragment fragment = new LeaveMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("person", person);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPerson = getArguments().getParcelable("person");
        View view = inflater.inflate(R.layout.nearby_leave_message, container, false);
        ((TextView) view.findViewById(R.id.nearby_leave_message_title)).setText(
                getString(R.string.nearby_leave_message_title, mPerson.nickName));
        final EditText message = (EditText) view.findViewById(R.id.nearby_leave_message_text);
        view.findViewById(R.id.nearby_leave_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a message of only spaces counts as empty and the hint's text is sent
                // in its place.
                String text = message.getText().toString().trim();
                NearbyManager.getInst().sayHi(mPerson.userId,
                        text.isEmpty() ? getString(R.string.nearby_leave_message_hint) : text);
                // Posted right after sayHi is called, without waiting for a result, so listeners
                // mark the person as greeted at once.
                RxBus.getIns().post(mPerson);
                ToastUtil.showMessage(getContext(), getString(R.string.nearby_leave_message_sent));
                // Allowing state loss avoids an exception if the tap lands after the activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
