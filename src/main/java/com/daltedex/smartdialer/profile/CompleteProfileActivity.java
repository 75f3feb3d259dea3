/*
 * Loads the signed-in user's profile metadata off the main thread, then either shows a
 * profile-completion screen in container kk or leaves for the startup screen. Control runs
 * onCreate → checkProfile → bindFragment, which may detour through a permission request whose
 * answer arrives in onRequestPermissionsResult. Both paths then call getStep to choose step one,
 * step two or neither. A null profile, no step needed, a denied permission, the skip button and
 * back all end in decideNextStep. bindFragment stores the profile in mUserMetaInfo before anything
 * else, because the permission callback and getStep's hometown check read that field.
 */
package com.daltedex.smartdialer.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.andes.actionmanager.contact.UserMetaInfoManager;
import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseAppCompatActivity;
import com.daltedex.literaturemodule.utils.FragmentUtil;
import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.light.novel.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 初始化完善个人资料
 * 初始化和补足资料两个场景
 */
public class CompleteProfileActivity extends TPBaseAppCompatActivity implements View.OnClickListener {

    /**
     * Null until checkProfile delivers a non-null profile to bindFragment; getStep reads its
     * hometown fields, so it must be set before getStep runs.
     */
    private UserMetaInfo mUserMetaInfo;
    private BaseFragment fragment;

    public static Intent getStartIntent() {
        return new Intent(TPApplication.getAppContext(), CompleteProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        ((ImageView) findViewById(R.id.kj)).setOnClickListener(this);

        checkProfile();
    }

    public void checkProfile() {
        // defer runs the preference read and profile lookup only on subscription, on the io
        // scheduler, so onCreate does not block; the result is delivered on the main thread. The
        // user id falls back to "" when absent.
        Observable.defer(new Func0<Observable<UserMetaInfo>>() {
            @Override
            public Observable<UserMetaInfo> call() {
                String hostId = PrefEssentialUtil.getKeyString("account_user_id", "");
                return Observable.just(UserMetaInfoManager.getInst().getUserMetaInfoByUserId(hostId));
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<UserMetaInfo>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                  // Errors are only logged, so no fragment is attached and the screen stays empty
                  // until skip or back.
                  TLog.printStackTrace(e);
              }

              @Override
              public void onNext(UserMetaInfo userMetaInfo) {
                  TLog.i(TAG, "checkProfile  : userMetaInfo=[%s]", userMetaInfo);
                  // No stored profile means there is nothing to complete, so go straight to the
                  // startup screen.
                  if (userMetaInfo == null) {
                      TLog.e(TAG, "checkProfile : host userMetaInfo is null !!!");
                      decideNextStep();
                      return;
                  }
                  bindFragment(userMetaInfo);
              }
          });

    }

    private void bindFragment(UserMetaInfo userMetaInfo) {
        mUserMetaInfo = userMetaInfo;
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request is made only when both camera and storage are denied; if either one is
        // granted, the step is chosen at once. Example: camera granted, storage denied → else
        // branch.
        if (permission != PackageManager.PERMISSION_GRANTED && permission2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            String step = getStep(userMetaInfo);
            if (TextUtils.equals("step_one", step)) {
                fragment = CompleteProfileStepOneFragment.newInstance(userMetaInfo);
                FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.kk, fragment);
            } else if (TextUtils.equals("step_two", step)) {
                fragment = CompleteProfileStepTwoFragment.newInstance(userMetaInfo, "direct");
                FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.kk, fragment);
            } else {
                decideNextStep();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code 1 passed to requestPermissions in bindFragment.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mUserMetaInfo != null) {
                    String step = getStep(mUserMetaInfo);
                    if (TextUtils.equals("step_one", step)) {
                        fragment = CompleteProfileStepOneFragment.newInstance(mUserMetaInfo);
                        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.kk, fragment);
                    } else if (TextUtils.equals("step_two", step)) {
                        fragment = CompleteProfileStepTwoFragment.newInstance(mUserMetaInfo, "direct");
                        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.kk, fragment);
                    } else {
                        decideNextStep();
                    }
                } else {
                    //用户不授权，也直接去主页
                    decideNextStep();
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kj:
                StatRecorder.record("path_complete_profile_guide", "complete_profile_guide_behaviour",
                        getString(R.string.abj, TAG));
                decideNextStep();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        decideNextStep();
        StatRecorder.record("path_complete_profile_guide", "complete_profile_guide_behaviour",
                getString(R.string.abk, TAG));
    }

    /**
     * 补资料动作完成之后直接进主页
     */
    private void decideNextStep() {
        // Calls super.finish directly rather than the overridden finish below, so the startup
        // intent is started only once.
        startActivity(IntentUtils.getStartupIntentClearTop(this, false));
        super.finish();
    }

    @Override
    public void finish() {
        // Fragments that call finish on this activity, such as step one, also land on the startup
        // screen through this override.
        super.finish();
        startActivity(IntentUtils.getStartupIntentClearTop(this, false));
    }

    /**
     * 判断需要进入第二步去完善个人资料（填写基础信息和家乡）
     */
    private String getStep(UserMetaInfo userMetaInfo) {

        // Example: nickname "Li" with an empty avatar path → "step_one"; both set but gender empty
        // → "step_two"; gender set and hometownAllSee non-empty → null, which callers route to
        // decideNextStep.
        String step = null;
        if (TextUtils.isEmpty(userMetaInfo.userNickname) || TextUtils.isEmpty(userMetaInfo.userAvatarPath)) {
            step = "step_one";
        }
        else if (TextUtils.isEmpty(userMetaInfo.userGender) ||
                (TextUtils.isEmpty(mUserMetaInfo.hometownSelfSee) && TextUtils.isEmpty(mUserMetaInfo.hometownAllSee))) {

            step = "step_two";
        }

        TLog.i(TAG, "getStep : step=[%s]", step);
        return step;
    }
}
