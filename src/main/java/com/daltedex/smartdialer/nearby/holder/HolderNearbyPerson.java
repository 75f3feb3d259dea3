/*
 * Fills one list row from a NearbyPerson and turns taps on the row into profile, praise and
 * message actions. bindHolder sets every view from the item and stores the item, activity and
 * adapter it is given. It then calls asyncBind, which decides off the main thread whether to show
 * the Hi button. onClick reads those stored fields, so the holder must be bound before it is
 * clicked. Each action first checks that the nearby profile is complete and otherwise opens a hint
 * dialog. A praise changes the stored person in place and hands it back to the adapter, and a long
 * press opens a report dialog.
 */
package com.daltedex.smartdialer.nearby.holder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.andes.personalprofile.ProfileUtil;
import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.nearby.CompleteProfileHintDialogFragment;
import com.daltedex.smartdialer.nearby.LeaveMessageDialogFragment;
import com.daltedex.smartdialer.nearby.NearbyManager;
import com.daltedex.smartdialer.nearby.NearbyPersonAdapter;
import com.daltedex.smartdialer.nearby.ReportNearbyDialogFragment;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.voiceavtor.util.ChatUtil;
import com.daltedex.smartdialer.widget.PraiseView;
import com.light.novel.R;

import java.text.DateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HolderNearbyPerson extends HolderBase<NearbyPerson> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Passed as the format argument to the stat strings recorded in onClick.
     */
    private final String mModuleName = "nearby";
    private final ContactPhotoView mAvatar;
    private final TextView mNickName;
    private final View mGenderContainer;
    private final TextView mGender;
    private final TextView mAge;
    private final TextView mOccupation;
    private final TextView mTags;
    private final TextView mDistance;
    private final TextView mHi;
    private final TextView mPraise;
    private final TextView mPraiseIcon;
    private final TextView mLastOnlineTime;
    private final Context mContext;
    private final Resources mResources;
    /**
     * Person of the last non-null bind; a bind with a null item leaves the previous person here.
     */
    private NearbyPerson mPerson;
    /**
     * Replaced on every bind, even when the item is null, because the null check comes after these
     * casts.
     */
    private AppCompatActivity mActivity;
    private NearbyPersonAdapter mAdapter;

    /**
     * Views are looked up once per holder. The avatar, the nickname and the atx view share the
     * profile action in onClick, and the praise text and icon share the praise action. Only the
     * ats view gets a long-press listener.
     */
    public HolderNearbyPerson(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mResources = itemView.getResources();
        mAvatar = (ContactPhotoView) itemView.findViewById(R.id.att);
        mAvatar.setOnClickListener(this);
        mNickName = (TextView) itemView.findViewById(R.id.atu);
        mNickName.setOnClickListener(this);
        itemView.findViewById(R.id.atx).setOnClickListener(this);
        mGenderContainer = itemView.findViewById(R.id.aty);
        mGender = (TextView) itemView.findViewById(R.id.atz);
        mAge = (TextView) itemView.findViewById(R.id.au0);
        mOccupation = (TextView) itemView.findViewById(R.id.au1);
        mTags = (TextView) itemView.findViewById(R.id.au2);
        mDistance = (TextView) itemView.findViewById(R.id.atv);
        mHi = (TextView) itemView.findViewById(R.id.au5);
        mHi.setOnClickListener(this);
        mPraise = ((TextView) itemView.findViewById(R.id.au4));
        mPraiseIcon = ((TextView) itemView.findViewById(R.id.au3));
        // The icon font is set once here, since binding and praiseUI only change its colour and
        // not its typeface.
        mPraiseIcon.setTypeface(TouchPalTypeface.ICON4_V6);

        mPraise.setOnClickListener(this);
        mPraiseIcon.setOnClickListener(this);

        mLastOnlineTime = (TextView) itemView.findViewById(R.id.atw);
        itemView.findViewById(R.id.ats).setOnLongClickListener(this);
    }

    @Override
    public void bindHolder(NearbyPerson item, Object activity, Object adapter) {
        super.bindHolder(item, activity, adapter);
        mActivity = (AppCompatActivity) activity;
        mAdapter = (NearbyPersonAdapter) adapter;
        if (item == null) {
            return;
        }
        mPerson = item;
        mNickName.setText(item.nickName);
        // Gender is matched against two string resources, and each match picks its own symbol,
        // colours and background. Any other value, including null, hides the symbol and uses the
        // second branch's background.
        if (TextUtils.equals(mResources.getString(R.string.ako), item.gender)) {
            mGender.setTypeface(TouchPalTypeface.ICON3_V6);
            mGender.setText(R.string.ai_);
            mGender.setTextColor(mResources.getColor(R.color.iy));
            mGender.setVisibility(View.VISIBLE);
            mAge.setTextColor(mResources.getColor(R.color.iy));
            mGenderContainer.setBackgroundDrawable(mResources.getDrawable(R.drawable.u4));
        } else if (TextUtils.equals(mResources.getString(R.string.aka), item.gender)) {
            mGender.setTypeface(TouchPalTypeface.ICON3_V6);
            mGender.setText(R.string.ady);
            mGender.setTextColor(mResources.getColor(R.color.j6));
            mGender.setVisibility(View.VISIBLE);
            mAge.setTextColor(mResources.getColor(R.color.j5));
            mGenderContainer.setBackgroundDrawable(mResources.getDrawable(R.drawable.ua));
        } else {
            //DO NOT go here
            TLog.e(TAG, "bindHolder : param error, gender is illegal !!! person=[%s] ", mPerson);
            mGender.setVisibility(View.GONE);
            mGenderContainer.setBackgroundDrawable(mResources.getDrawable(R.drawable.ua));
        }


        if (TextUtils.isEmpty(item.ageGroup)) {
            mAge.setVisibility(View.GONE);
        } else {
            mAge.setVisibility(View.VISIBLE);
            mAge.setText(item.ageGroup);
        }

        mDistance.setText(item.distance);

        // Only a last-online text equal to the akh string is drawn light blue; every other value,
        // including null, is grey.
        if (TextUtils.equals(item.lastOnlineTime, mResources.getString(R.string.akh))) {
            mLastOnlineTime.setTextColor(mResources.getColor(R.color.light_blue_500));
        } else {
            mLastOnlineTime.setTextColor(mResources.getColor(R.color.grey_400));
        }

        mLastOnlineTime.setText(item.lastOnlineTime);

        if (TextUtils.isEmpty(item.sameOccupation)) {
            mOccupation.setVisibility(View.GONE);
        } else {
            mOccupation.setText(item.sameOccupation);
            mOccupation.setVisibility(View.VISIBLE);
        }

        // A tag text of "0" is treated the same as an empty one and hides the tag view.
        if (TextUtils.isEmpty(item.sameTag) || TextUtils.equals(item.sameTag, "0")) {
            mTags.setVisibility(View.GONE);
        } else {
            mTags.setVisibility(View.VISIBLE);
            mTags.setText(item.sameTag);
        }

        // A count of zero or less shows the al5 text at 11dip instead of a number. For example, a
        // count of 0 shows al5, while a count of 7 shows "7" at 12dip.
        if (item.praiseCount <= 0) {
            mPraise.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mPraise.setText(mResources.getString(R.string.al5));
        } else {
            mPraise.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mPraise.setText(String.valueOf(item.praiseCount));
        }

        // A canBePraise of 1 draws the praise views grey. Any other value draws them pink, the
        // same colour praiseUI sets after a praise.
        if (item.canBePraise == 1) {
            mPraise.setTextColor(mResources.getColor(R.color.grey_400));
            mPraiseIcon.setTextColor(mResources.getColor(R.color.grey_300));
        } else {
            mPraise.setTextColor(mResources.getColor(R.color.pink_400));
            mPraiseIcon.setTextColor(mResources.getColor(R.color.pink_400));
        }

        if (TextUtils.isEmpty(item.avatar)) {
            //DO NOT go here
            TLog.e(TAG, "bindHolder : param error, avatar is empty !!! person=[%s] ", mPerson);
            mAvatar.setDefaultAvatar();
        } else {
            mAvatar.setImage(mPerson.avatar);
        }

        // Runs after all synchronous fields are set, so the Hi button keeps its old visibility
        // until the lookup result arrives.
        asyncBind(item);
    }

    private void asyncBind(final NearbyPerson item) {
        // Hi is hidden when the occurrence stored for this user equals today's string, formatted
        // at each lookup. The lookup runs on the io scheduler, and the view is changed on the main
        // thread.
        Observable.just(item.userId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String userId) {
                        // The date is formatted with the default locale's date format, so a match
                        // needs the stored occurrence to be in that same format.
                        String today = DateFormat.getDateInstance().format(new Date());
                        String lastTime = NearbyManager.getInst().getOccurrence(userId);
                        TLog.d(TAG, "asyncBind : lastTime=[%s], today=[%s]", lastTime, today);
                        // The occurrence is fetched a second time for the comparison; lastTime is
                        // only used in the log line above.
                        return TextUtils.equals(NearbyManager.getInst().getOccurrence(userId), today);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The holder may be rebound to another person before the lookup finishes.
                        // A result for an item that is no longer mPerson is dropped by this
                        // identity check.
                        if (mPerson != item) {
                            return;
                        }
                        if (aBoolean) {
                            mHi.setVisibility(View.GONE);
                        } else {
                            mHi.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Returns before any view-specific handling when isFastClick(300) reports true.
        if (AppUtils.isFastClick(300)) {
            return;
        }

        switch (v.getId()) {
            case R.id.att:
            case R.id.atu:
            case R.id.atx:
                // Each action passes its own hint kind to the dialog: 2 for the profile, 4 for the
                // praise and 3 for the message.
                if (!NearbyManager.getInst().isNearbyComplete()) {
                    showCompleteProfileDialog(2, mPerson.avatar);
                    return;
                }

                enterProfile(mPerson);
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour", mContext.getString(R.string.ajx, mModuleName));
                break;

            case R.id.au3:
            case R.id.au4:
                if (!NearbyManager.getInst().isNearbyComplete()) {
                    showCompleteProfileDialog(4, mPerson.avatar);
                    return;
                }

                // A value of 0 is what praiseUI leaves after a praise. In that case only a stat
                // and the alb toast are produced, and no praise request is sent.
                if (mPerson.canBePraise == 0) {
                    StatRecorder.record("path_nearby_person", "nearby_person_behaviour", mContext.getString(R.string.ak0, mModuleName));
                    ToastUtil.showMessage(mActivity, mActivity.getString(R.string.alb), Toast.LENGTH_SHORT);
                    return;
                }

                // The views and the adapter are updated before praise is called, and the result of
                // praise is not awaited here.
                praiseUI();
                NearbyManager.getInst().praise(mPerson.userId);
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour", mContext.getString(R.string.ak1, mModuleName));
                break;

            case R.id.au5:
                if (!NearbyManager.getInst().isNearbyComplete()) {
                    showCompleteProfileDialog(3, mPerson.avatar);
                    return;
                }

                LeaveMessageDialogFragment leaveMessageDialogFragment = LeaveMessageDialogFragment.newInstance(mPerson);
                FragmentManager supportFragmentManager = mActivity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, instead of throwing; such a dialog is not restored with that
                // state.
                transaction.add(leaveMessageDialogFragment, LeaveMessageDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour", mContext.getString(R.string.ak2, mModuleName));
                break;
        }
    }

    /**
     * There is no observeOn in this chain, so both saveUserSource and the profile start in onNext
     * run on the io scheduler thread.
     */
    private void enterProfile(NearbyPerson person) {
        Observable.just(person).subscribeOn(Schedulers.io())
                .map(new Func1<NearbyPerson, NearbyPerson>() {
                    @Override
                    public NearbyPerson call(NearbyPerson nearbyPerson) {
                        // remember that this contact was found through the nearby list
                        ChatUtil.saveUserSource(nearbyPerson.userId, 5);
                        return nearbyPerson;
                    }
                }).subscribe(new Subscriber<NearbyPerson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                TLog.printStackTrace(e);
            }

            @Override
            public void onNext(NearbyPerson person) {
                // The profile is opened with source code 8.
                ProfileUtil.startProfileWithFrom(mContext, person.userId, 8);
            }
        });
    }

    private void showCompleteProfileDialog(@CompleteProfileHintDialogFragment.CompleteProfileHintKindSpec int hintKind, String avatar) {
        CompleteProfileHintDialogFragment completeProfileHintDialogFragment = CompleteProfileHintDialogFragment.newInstance(hintKind, avatar);
        FragmentManager supportFragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(completeProfileHintDialogFragment, CompleteProfileHintDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Changes the NearbyPerson in place and passes it to the adapter, so a later bind of the same
     * item draws the praised state. For example, a count of 4 becomes 5, canBePraise becomes 0 and
     * both views turn pink.
     */
    private void praiseUI() {
        mPerson.praiseCount++;
        mPerson.canBePraise = 0;
        mPraise.setTextColor(mResources.getColor(R.color.pink_400));
        mPraiseIcon.setTextColor(mResources.getColor(R.color.pink_400));
        mPraise.setText(String.valueOf(mPerson.praiseCount));
        mAdapter.update(mPerson);
        new PraiseView(mActivity).show(mPraiseIcon, PraiseView.PraiseKind.Nearby);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.ats:
                showReportDialog();
                break;
        }
        return true;
    }

    private void showReportDialog() {
        // The report dialog is built from the person of the last non-null bind.
        ReportNearbyDialogFragment reportNearbyDialogFragment = ReportNearbyDialogFragment.newInstance(mPerson);
        FragmentManager supportFragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(reportNearbyDialogFragment, ReportNearbyDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }
}
