/*
 * Shows a centered dialog about one nearby person, with a close icon and two buttons that both
 * open a chat panel for that person. newInstance stores the person in the argument bundle under
 * "person", and onCreate reads it back, passes it to NearbyManager.saveUserMultiple and records a
 * show event. onCreateView removes the window title and background and wires the clicks.
 * onActivityCreated fills in the avatar, name and title, and onResume sizes the window. A chat
 * click dismisses the dialog, records stats and logs a "send_sincere" occurrence on an io thread.
 */
package com.daltedex.smartdialer.nearby;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.voiceavtor.util.ChatUtil;
import com.light.novel.R;

import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SincereSelectDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "SincereSelectDialogFragment";
    private TextView mTitle;
    private ContactPhotoView mAvatar;
    private TextView mNickName;

    private NearbyPerson mPerson;

    /**
     * Use this factory rather than the constructor, because onCreate reads the person from
     * getArguments(). Without arguments that call returns null and onCreate fails.
     */
    public static SincereSelectDialogFragment newInstance(NearbyPerson person) {
        SincereSelectDialogFragment fragment = new SincereSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("person", person);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in newInstance. The value can still be null, which is
        // why onActivityCreated checks it.
        mPerson = getArguments().getParcelable("person");
        NearbyManager.getInst().saveUserMultiple(mPerson);
        StatRecorder.record("path_sincere", "sincere_behaviour",
                "show_sincere_select_dialer");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            //去除标题
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The close icon ai2 and the buttons ai6 and ai7 get this fragment as their click
        // listener. onClick tells them apart by view id.
        View view = inflater.inflate(R.layout.lb, container, false);
        TextView textView = (TextView) view.findViewById(R.id.ai2);
        textView.setTypeface(TouchPalTypeface.ICON1_V6);
        textView.setOnClickListener(this);
        mTitle = (TextView) view.findViewById(R.id.ai3);
        mAvatar = (ContactPhotoView) view.findViewById(R.id.ai4);
        mNickName = (TextView) view.findViewById(R.id.ai5);
        view.findViewById(R.id.ai6).setOnClickListener(this);
        view.findViewById(R.id.ai7).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is reapplied on every resume. The width is the full width less dp2px(40) on
        // each side. For example, with a full width of 1080 px and dp2px(40) of 120, the width is
        // 1080 - 240 = 840 px, and the height wraps the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = DimentionUtil.getFullWidth() - DimentionUtil.dp2px(40) * 2; // params.width要在window.setAttributes(params)前面执行
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPerson != null) {
            // A null or empty avatar string falls back to the default picture instead of loading
            // an image.
            if (TextUtils.isEmpty(mPerson.avatar))
                mAvatar.setDefaultAvatar();
            else
                mAvatar.setImage(mPerson.avatar);
            mNickName.setText(mPerson.nickName);
            // Only the exact gender "male" selects ax3. Any other value, including null, selects
            // ax2.
            mTitle.setText(getString(TextUtils.equals(mPerson.gender, "male") ? R.string.ax3 : R.string.ax2));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that AppUtils.isFastClick(500) reports are dropped, so a quick double tap cannot
        // open the chat panel twice.
        if (AppUtils.isFastClick(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ai2:
                dismissAllowingStateLoss();
                StatRecorder.record("path_sincere", "sincere_behaviour",
                        "click_sincere_select_dialer_dismiss");
                break;
            case R.id.ai6:
                // The two chat buttons behave the same way and differ only in the stat label
                // recorded. The 8 passed with the user id is forwarded unchanged.
                ChatUtil.enterChatPanel(mPerson.userId, 8);
                dismissAllowingStateLoss();
                recordSendSincere(mPerson.userId);
                StatRecorder.record("path_sincere", "sincere_behaviour",
                        "click_sincere_select_dialer_normal");
                break;
            case R.id.ai7:
                ChatUtil.enterChatPanel(mPerson.userId, 8);
                dismissAllowingStateLoss();
                recordSendSincere(mPerson.userId);
                StatRecorder.record("path_sincere", "sincere_behaviour",
                        "click_sincere_select_dialer_sensitivity");
                break;
        }
    }

    /**
     * The occurrence is recorded inside map on the io scheduler, so the main thread never waits
     * for it. onNext only logs, and errors are logged rather than rethrown. The subscription is
     * not kept, so it keeps running after the dialog is dismissed.
     */
    private void recordSendSincere(final String userId) {
       rx.Observable.just(userId)
               .subscribeOn(Schedulers.io())
               .map(new Func1<String, String>() {
                   @Override
                   public String call(String s) {
                       // This uses the captured userId, which is the same value as s, since just()
                       // emits only that id.
                       NearbyManager.getInst().recordOccurrence(userId, "send_sincere");
                       return s;
                   }
               })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "recordSendSincere : onError e=[%s]", e);
                    }

                    @Override
                    public void onNext(String s) {
                        TLog.i(TAG, "recordSendSincere : userId=[%s]", s);
                    }
                });
    }
}
