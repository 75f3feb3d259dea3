/*
 * Holds the step two form. The UserMetaInfo from the arguments prefills it, and mGender plus the
 * two edit texts make up its state. updateEnsure recomputes the ensure button after every change,
 * from the gender taps and from a TextWatcher shared by both fields. The ensure tap writes the
 * trimmed values back into the same UserMetaInfo and hands it to ProfileManager, which sends it in
 * the background. It then finishes the activity without waiting for the server's answer.
 */
package com.daltedex.smartdialer.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.light.novel.R;

/**
 * The second step of completing the profile: gender, age group and hometown. Its ensure button
 * is on once all three are given; it saves them and closes the page (which then opens the start
 * page).
 */
public class CompleteProfileStepTwoFragment extends BaseFragment implements View.OnClickListener {

    private UserMetaInfo mUserMetaInfo;
    private TextView mMale;
    private TextView mFemale;
    private EditText mAgeGroup;
    private EditText mHometown;
    private TextView mEnsure;
    /**
     * Only "male", "female" or null; null keeps the ensure button off.
     */
    private String mGender;

    /** from: who opened the step ("direct" from the page, "step_one" after the first step). */
    public static CompleteProfileStepTwoFragment newInstance(UserMetaInfo userMetaInfo, String from) {
        CompleteProfileStepTwoFragment fragment = new CompleteProfileStepTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userMetaInfo", userMetaInfo);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mUserMetaInfo = (UserMetaInfo) getArguments().getSerializable("userMetaInfo");
        TLog.i(TAG, "onCreateView : from=[%s], userMetaInfo=[%s]", getArguments().getString("from"), mUserMetaInfo);
        View view = inflater.inflate(R.layout.profile_step_two, container, false);
        mMale = (TextView) view.findViewById(R.id.profile_step_two_male);
        mFemale = (TextView) view.findViewById(R.id.profile_step_two_female);
        mAgeGroup = (EditText) view.findViewById(R.id.profile_step_two_age);
        mHometown = (EditText) view.findViewById(R.id.profile_step_two_hometown);
        mEnsure = (TextView) view.findViewById(R.id.profile_step_two_ensure);
        mMale.setOnClickListener(this);
        mFemale.setOnClickListener(this);
        mEnsure.setOnClickListener(this);
        // One watcher serves both fields, and only afterTextChanged acts.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEnsure();
            }
        };
        // The watchers are added before the prefill below, so each setText there also runs
        // updateEnsure.
        mAgeGroup.addTextChangedListener(watcher);
        mHometown.addTextChangedListener(watcher);
        // With no info, the fields stay empty and ensure stays disabled; an ensure tap is ignored
        // anyway without info.
        if (mUserMetaInfo != null) {
            selectGender(mUserMetaInfo.userGender);
            mAgeGroup.setText(mUserMetaInfo.agegroup);
            // Prefers the hometown visible to all and falls back to the self-only one when that is
            // empty. Saving always writes hometownAllSee.
            mHometown.setText(TextUtils.isEmpty(mUserMetaInfo.hometownAllSee)
                    ? mUserMetaInfo.hometownSelfSee : mUserMetaInfo.hometownAllSee);
        }
        // Needed for the case without info, where no setText fires the watcher.
        updateEnsure();
        return view;
    }

    private void selectGender(String gender) {
        // Any other value, such as null or "unknown", clears the choice and both selections.
        mGender = TextUtils.equals(gender, "male") || TextUtils.equals(gender, "female") ? gender : null;
        mMale.setSelected(TextUtils.equals(mGender, "male"));
        mFemale.setSelected(TextUtils.equals(mGender, "female"));
        updateEnsure();
    }

    private void updateEnsure() {
        // Skips the update until mEnsure is bound in onCreateView.
        if (mEnsure != null) {
            // Text that is only spaces counts as empty: "  " keeps the button off.
            mEnsure.setEnabled(mGender != null && mAgeGroup.getText().toString().trim().length() > 0
                    && mHometown.getText().toString().trim().length() > 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.profile_step_two_male) {
            selectGender("male");
        } else if (id == R.id.profile_step_two_female) {
            selectGender("female");
        } else if (id == R.id.profile_step_two_ensure && mUserMetaInfo != null) {
            mUserMetaInfo.userGender = mGender;
            mUserMetaInfo.agegroup = mAgeGroup.getText().toString().trim();
            mUserMetaInfo.hometownAllSee = mHometown.getText().toString().trim();
            // Returns at once; the request runs on an io thread, and its outcome is only logged.
            ProfileManager.getInst().updateUserInfo(mUserMetaInfo);
            // getActivity is null once the fragment is detached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
