/*
 * First profile step: the user picks an avatar through the crop library and types a nickname, and
 * the confirm button turns on only when ProfileUtil.isCompleteInfo accepts the hasAvatar and
 * hasNickname flags. The text watcher, the load in onActivityCreated and the crop callback all
 * update those two flags and re-check the button. On confirm, the fragment sends one of three
 * ProfileManager updates, chosen by whether a cropped avatar URI exists and whether the nickname
 * differs from the loaded one. It then either swaps in the step-two fragment in container kk or
 * finishes the host activity.
 */
package com.daltedex.smartdialer.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.literaturemodule.utils.FragmentUtil;
import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.smartdialer.retrofit.model.profile.ProfileAvatar;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.light.novel.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 初始化或自行更新个人资料（第一步，设置头像、昵称）
 */
public class CompleteProfileStepOneFragment extends BaseFragment implements View.OnClickListener {

    private ContactPhotoView mAvatar;
    private LinearLayout mEmptyAvatar;
    private EditText mEditText;
    private TextView mEnsure;

    /**
     * Shared by the text watcher, onActivityCreated and the crop callback; each recomputes whether
     * confirm may be enabled.
     */
    private boolean hasAvatar, hasNickname;
    /**
     * Set only by the crop pipeline; null at confirm means no new avatar was picked, so only the
     * nickname is sent.
     */
    private Uri mAvatarUri;

    private UserMetaInfo mUserMetaInfo;
    /**
     * Nickname as loaded, compared with the edited text on confirm to decide between avatar-only
     * and combined updates.
     */
    private String mOldNickName;

    /**
     * The profile travels as a Serializable argument under "userMetaInfo" and is read back in
     * onActivityCreated.
     */
    public static CompleteProfileStepOneFragment newInstance(UserMetaInfo userMetaInfo) {
        CompleteProfileStepOneFragment fragment = new CompleteProfileStepOneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userMetaInfo", userMetaInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jc, container, false);
        mAvatar = view.findViewById(R.id.ac9);
        mAvatar.setOnClickListener(this);
        mEmptyAvatar = view.findViewById(R.id.ac_);
        mEmptyAvatar.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.aca)).setTypeface(TouchPalTypeface.ICON1_V6);
        mEditText = view.findViewById(R.id.acb);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text always disables confirm; non-empty text enables it only if an
                // avatar is also present and never disables it.
                if (editable.length() == 0) {
                    hasNickname = false;
                    mEnsure.setEnabled(false);
                } else {
                    hasNickname = true;
                    if (ProfileUtil.isCompleteInfo(hasAvatar, hasNickname)) {
                        mEnsure.setEnabled(true);
                    }
                }
            }
        });
        mEnsure = view.findViewById(R.id.acc);
        mEnsure.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after onCreateView, so the views they populate already exist.
        mUserMetaInfo = (UserMetaInfo) getArguments().getSerializable("userMetaInfo");
        TLog.i(TAG, "onActivityCreated : userMetaInfo=[%s]", mUserMetaInfo);
        // Without a profile the view is left in its empty state with confirm disabled.
        if (mUserMetaInfo == null) {
            return;
        }
        mOldNickName = mUserMetaInfo.userNickname;
        if (!TextUtils.isEmpty(mUserMetaInfo.userAvatarPath)) {
            hasAvatar = true;
            mAvatar.setVisibility(View.VISIBLE);
            mEmptyAvatar.setVisibility(View.GONE);
            mAvatar.setImage(mUserMetaInfo.userAvatarPath);
        }
        // A default nickname is neither prefilled nor counted, so the user must type one before
        // confirm is enabled.
        if (!TextUtils.isEmpty(mUserMetaInfo.userNickname) && !ProfileManager.getInst().isDefaultNickname(mUserMetaInfo.userNickname)) {
            hasNickname = true;
            mEditText.setText(mUserMetaInfo.userNickname);
        }
        if (ProfileUtil.isCompleteInfo(hasAvatar, hasNickname)) {
            mEnsure.setEnabled(true);
        }

        StatRecorder.record("path_complete_profile_guide", "complete_profile_guide_behaviour",
                getString(R.string.abp, TAG));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac9:
            case R.id.ac_:
                // Both the photo and the empty placeholder open a square crop screen; its result
                // returns to this fragment's onActivityResult.
                CropImage.activity()
                        .setAspectRatio(1, 1)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(), this);
                break;

            case R.id.acc:
                final String nickname = mEditText.getText().toString();
                // No new avatar: only the nickname is written back, even if unchanged.
                if (mAvatarUri == null) {
                    //用户改了昵称的情况
                    mUserMetaInfo.userNickname = nickname;
                    ProfileManager.getInst().updateUserInfo(mUserMetaInfo);

                } else {
                    Bitmap bitmap = null;
                    // The cropped image is decoded again here on the main thread; an IOException
                    // is printed and bitmap stays null.
                    try (InputStream in = getActivity().getContentResolver().openInputStream(mAvatarUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String base64 = ProfileUtil.bitmapToBase64(bitmap);
                    ProfileAvatar avatar = new ProfileAvatar(base64);
                    // Example: loaded "Li", text still "Li" → avatar-only update; text "Lee" → the
                    // nickname is copied into the profile and both are sent.
                    if (TextUtils.equals(mOldNickName, nickname)) {
                        //用户换了头像，昵称不变的情况
                        ProfileManager.getInst().updateAvatar(avatar);

                    } else {
                        //昵称，头像都改变的情况
                        mUserMetaInfo.userNickname = nickname;
                        ProfileManager.getInst().updateNickNameAndAvatar(mUserMetaInfo, avatar);
                    }
                }

                TLog.d(TAG, "onClick : newNickname=[%s]", nickname);

                // This getStep differs from the activity's: it ignores nickname and avatar and
                // also requires agegroup, so a profile with gender and hometown but no agegroup
                // still goes to step two.
                if (TextUtils.equals("step_two", getStep(mUserMetaInfo))) {
                    if (getActivity() != null) {
                        // "step_one" tells step two that it was reached from here rather than
                        // opened directly, as the activity does with "direct".
                        CompleteProfileStepTwoFragment secondStep = CompleteProfileStepTwoFragment.newInstance(mUserMetaInfo,
                                "step_one");
                        FragmentUtil.replaceFragment(getActivity().getSupportFragmentManager(), R.id.kk, secondStep);
                    } else {
                        TLog.e(TAG, "onClick : getActivity is null !!!");
                    }
                } else {
                    if (getActivity() != null) {
                        // Goes through the activity's finish override, which also starts the
                        // startup screen.
                        getActivity().finish();
                    } else {
                        TLog.e(TAG, "onClick : getActivity is null !!!");

                    }
                }

                StatRecorder.record("path_complete_profile_guide", "complete_profile_guide_behaviour",
                        getString(R.string.abn, TAG));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203: crop request code, 204: crop error result code
        if (requestCode == 203) {
            // Parses the crop library's result out of the returned intent; used for both the
            // success and error codes below.
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                // Decodes the cropped image on the io scheduler, drops null bitmaps, then updates
                // the views on the main thread.
                Observable.just(result.getUri())
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<Uri, Bitmap>() {
                            @Override
                            public Bitmap call(Uri uri) {
                                // Assigned before decoding, so it stays set even when decoding
                                // fails and the filter drops the bitmap.
                                mAvatarUri = uri;
                                Bitmap avatarBitmap = null;
                                try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                                    avatarBitmap = BitmapFactory.decodeStream(in);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return avatarBitmap;
                            }
                        })
                        .filter(new Func1<Bitmap, Boolean>() {
                            @Override
                            public Boolean call(Bitmap bitmap) {
                                return bitmap != null;
                            }
                        })

                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Bitmap>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                TLog.e(TAG, "onActivityResult CROP_CODE: onError=[%s]", e);
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                BitmapDrawable avatarDrawable = new BitmapDrawable(bitmap);
                                mAvatar.setImage(avatarDrawable);
                                mAvatar.setVisibility(View.VISIBLE);
                                mEmptyAvatar.setVisibility(View.GONE);
                                // A successful crop counts as having an avatar even if the profile
                                // had none.
                                hasAvatar = true;
                                if (ProfileUtil.isCompleteInfo(hasAvatar, hasNickname)) {
                                    mEnsure.setEnabled(true);
                                }
                            }
                        });


            } else if (resultCode == 204) {
                result.getError();
            }
        }
    }

    /**
     * 判断需要进入第二步去完善个人资料（填写基础信息和家乡）
     */
    private String getStep(UserMetaInfo userMetaInfo) {

        // Example: agegroup "20-30", gender "m", both hometown fields empty → "step_two"; with
        // hometownSelfSee set → null, so onClick finishes the activity.
        String step = null;
        if (TextUtils.isEmpty(userMetaInfo.agegroup) || TextUtils.isEmpty(userMetaInfo.userGender) ||
                (TextUtils.isEmpty(mUserMetaInfo.hometownSelfSee) && TextUtils.isEmpty(mUserMetaInfo.hometownAllSee))) {

            step = "step_two";
        }

        TLog.i(TAG, "getStep : step=[%s]", step);
        return step;
    }
}
