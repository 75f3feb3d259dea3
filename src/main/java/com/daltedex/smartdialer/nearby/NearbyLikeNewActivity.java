/*
 * Shows the people of the nearby response's "praise" module as rows of a plain LinearLayout.
 * onCreate requests the modules on an io thread, filtered by the stored "nearby_persons_look_sex"
 * preference, and gets the response on the main thread, where each person becomes an inflated row
 * with a nickname and an avatar. The subscription is the only state shared with onDestroy, which
 * cancels it so that a late response adds no rows to a finished activity. Failures are only
 * logged, which leaves the list empty.
 */
package com.daltedex.smartdialer.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseAppCompatActivity;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyMutipleResponse;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.light.novel.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The people who praised the user (the nearby page's "praise" module), newest first.
 */
public class NearbyLikeNewActivity extends TPBaseAppCompatActivity {
    private Subscription mSubscription;

    public static Intent getStartIntent() {
        Intent intent = new Intent(TPApplication.getAppContext(), NearbyLikeNewActivity.class);
        // The intent is built on the application context rather than an activity, and Android
        // needs NEW_TASK to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_like_activity);
        findViewById(R.id.nearby_like_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final LinearLayout list = (LinearLayout) findViewById(R.id.nearby_like_list);
        // observeOn(mainThread) is what lets onNext add views; without it the rows would be built
        // on the io thread.
        mSubscription = NetHandler.getInst().fetchNearbyPersons(PrefUtil.getKeyString("nearby_persons_look_sex", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NearbyMutipleResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(NearbyMutipleResponse response) {
                        // A missing response, result or module list ends the call with no rows
                        // added.
                        if (response == null || response.result == null || response.result.moduleList == null) {
                            return;
                        }
                        for (NearbyModule module : response.result.moduleList) {
                            // Every module named "praise" that has a user list adds its people in
                            // list order; all other modules are skipped.
                            if (TextUtils.equals(module.name, "praise") && module.userList != null) {
                                for (NearbyPerson person : module.userList) {
                                    // attachToRoot is false so that inflate returns the row
                                    // itself, which is filled in before addView attaches it to the
                                    // list.
                                    View row = LayoutInflater.from(NearbyLikeNewActivity.this)
                                            .inflate(R.layout.nearby_like_row, list, false);
                                    ((TextView) row.findViewById(R.id.nearby_like_name)).setText(person.nickName);
                                    ContactPhotoView avatar = (ContactPhotoView) row.findViewById(R.id.nearby_like_avatar);
                                    // A null or empty avatar URL shows the default picture instead
                                    // of loading one.
                                    if (TextUtils.isEmpty(person.avatar)) {
                                        avatar.setDefaultAvatar();
                                    } else {
                                        avatar.setImage(person.avatar);
                                    }
                                    list.addView(row);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when onCreate stopped before the subscribe call.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
