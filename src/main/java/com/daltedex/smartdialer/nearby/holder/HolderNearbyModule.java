/*
 * Renders one nearby-people module card in a list: a header with title, icon and a refresh
 * control, plus up to three person rows filled from the module's userList. bindHolder writes the
 * header and rows, keeps the module and person list in fields, and starts a background date check
 * per row that decides whether that row's mHis button stays visible. Clicks on avatars, mHis
 * buttons, praise containers and the refresh control are routed through onClick by view id to
 * handlers that read those same fields, so bindHolder must run before any of them. Praises change
 * the person object and push it to the adapter, while refresh fetches a new user list off the main
 * thread and hands it to the adapter.
 */
package com.daltedex.smartdialer.nearby.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daltedex.andes.personalprofile.ProfileUtil;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.nearby.CompleteProfileHintDialogFragment;
import com.daltedex.smartdialer.nearby.GlideRoundTransform;
import com.daltedex.smartdialer.nearby.LeaveMessageDialogFragment;
import com.daltedex.smartdialer.nearby.NearbyManager;
import com.daltedex.smartdialer.nearby.NearbyPersonAdapter;
import com.daltedex.smartdialer.nearby.ReportNearbyDialogFragment;
import com.daltedex.smartdialer.nearby.SincereSelectDialogFragment;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModuleRefreshResponse;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.voiceavtor.util.ChatUtil;
import com.daltedex.smartdialer.widget.ColorFilterImageView;
import com.daltedex.smartdialer.widget.PraiseView;
import com.light.novel.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HolderNearbyModule extends HolderBase<NearbyModule> implements View.OnClickListener, View.OnLongClickListener {
    private final Context mContext;
    private final Resources mResources;

    private final ImageView mIcon;
    private final TextView mModuleName;
    private final TextView mRefreshIcon;
    private final TextView mRefreshText;

    /**
     * Parallel per-row arrays: index i in every array below belongs to the same row, and row i
     * shows mPersons.get(i), so all loops and lookups stay within indices 0 to 2.
     */
    private final View[] mItems = new View[3];
    private final ColorFilterImageView[] mAvatars = new ColorFilterImageView[3];
    private final TextView[] mHis = new TextView[3];
    private final TextView[] mGenders = new TextView[3];
    private final TextView[] mAges = new TextView[3];
    private final TextView[] mDistances = new TextView[3];
    private final TextView[] mPraises = new TextView[3];
    private final TextView[] mPraiseIcons = new TextView[3];
    private final TextView[] mStatuss = new TextView[3];
    private final View[] mPraiseContainers = new View[3];

    /**
     * Set by bindHolder only for a non-null module; read by the refresh and click handlers for its
     * name.
     */
    private NearbyModule mModule;
    /**
     * Set by bindHolder only when the module has at least one user; asyncBind callbacks compare
     * against this reference by identity to drop results from an earlier bind.
     */
    private List<NearbyPerson> mPersons;
    /**
     * Both come from bindHolder's arguments; fragments are added through this activity's support
     * fragment manager, and praise or refresh results go to this adapter.
     */
    private AppCompatActivity mActivity;
    private NearbyPersonAdapter mAdapter;

    /**
     * Looks up the header views and the three row slots once; the refresh icon and text get their
     * listener here, while row views get theirs on each bind in bindHolder.
     */
    public HolderNearbyModule(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mResources = itemView.getResources();

        mIcon = (ImageView) itemView.findViewById(R.id.asv);
        mModuleName = (TextView) itemView.findViewById(R.id.asw);
        mRefreshIcon = (TextView) itemView.findViewById(R.id.asx);
        mRefreshIcon.setTypeface(TouchPalTypeface.ICON1_V6);
        mRefreshIcon.setOnClickListener(this);
        mRefreshText = (TextView) itemView.findViewById(R.id.asy);
        mRefreshText.setOnClickListener(this);

        mItems[0] = itemView.findViewById(R.id.asz);
        mItems[1] = itemView.findViewById(R.id.at9);
        mItems[2] = itemView.findViewById(R.id.ati);

        mGenders[0] = (TextView) itemView.findViewById(R.id.at5);
        mGenders[1] = (TextView) itemView.findViewById(R.id.ate);
        mGenders[2] = (TextView) itemView.findViewById(R.id.ato);

        mAges[0] = (TextView) itemView.findViewById(R.id.at6);
        mAges[1] = (TextView) itemView.findViewById(R.id.atf);
        mAges[2] = (TextView) itemView.findViewById(R.id.atp);

        mDistances[0] = (TextView) itemView.findViewById(R.id.at7);
        mDistances[1] = (TextView) itemView.findViewById(R.id.atg);
        mDistances[2] = (TextView) itemView.findViewById(R.id.atq);

        mPraises[0] = (TextView) itemView.findViewById(R.id.at3);
        mPraises[1] = (TextView) itemView.findViewById(R.id.atc);
        mPraises[2] = (TextView) itemView.findViewById(R.id.atm);
        mPraiseIcons[0] = (TextView) itemView.findViewById(R.id.at2);
        mPraiseIcons[1] = (TextView) itemView.findViewById(R.id.atb);
        mPraiseIcons[2] = (TextView) itemView.findViewById(R.id.atl);
        mPraiseContainers[0] = itemView.findViewById(R.id.at1);
        mPraiseContainers[1] = itemView.findViewById(R.id.ata);
        mPraiseContainers[2] = itemView.findViewById(R.id.atk);

        mAvatars[0] = (ColorFilterImageView) itemView.findViewById(R.id.at0);
        mAvatars[1] = (ColorFilterImageView) itemView.findViewById(R.id.at_);
        mAvatars[2] = (ColorFilterImageView) itemView.findViewById(R.id.atj);

        mStatuss[0] = (TextView) itemView.findViewById(R.id.at4);
        mStatuss[1] = (TextView) itemView.findViewById(R.id.atd);
        mStatuss[2] = (TextView) itemView.findViewById(R.id.atn);

        mHis[0] = (TextView) itemView.findViewById(R.id.at8);
        mHis[1] = (TextView) itemView.findViewById(R.id.ath);
        mHis[2] = (TextView) itemView.findViewById(R.id.atr);
    }

    /**
     * Hides all three rows first, so a reused holder never shows rows left from an earlier module,
     * then fills only as many rows as there are users, capped at three. For example a module with
     * two users shows rows 0 and 1 and leaves row 2 invisible. The activity and extra arguments
     * are cast to AppCompatActivity and NearbyPersonAdapter, so any other types throw
     * ClassCastException here.
     */
    @Override
    public void bindHolder(NearbyModule module, Object activity, Object extra) {
        super.bindHolder(module, activity, extra);

        TLog.i(TAG, "module = [%s]", module);

        mActivity = (AppCompatActivity) activity;
        mAdapter = (NearbyPersonAdapter) extra;

        for (View view : mItems) {
            view.setVisibility(View.INVISIBLE);
        }

        TLog.d(TAG, "bindHolder : module=[%s]", module);
        // A null module returns with every row hidden and the header left as it was.
        if (module == null) return;

        mModule = module;

        mModuleName.setText(module.title);
        Glide.with(itemView.getContext())
                .load(module.iconUrl)
                .into(mIcon);

        // changeDisable equal to 1 hides both refresh views; any other value shows them, colored
        // pink for the "sincere" module and light blue otherwise.
        if (module.changeDisable == 1) {
            mRefreshIcon.setVisibility(View.GONE);
            mRefreshText.setVisibility(View.GONE);
        } else {
            mRefreshIcon.setVisibility(View.VISIBLE);
            mRefreshText.setVisibility(View.VISIBLE);
            if (TextUtils.equals(mModule.name, "sincere")) {
                mRefreshIcon.setTextColor(mResources.getColor(R.color.pink_400));
                mRefreshText.setTextColor(mResources.getColor(R.color.pink_400));
            } else {
                mRefreshIcon.setTextColor(mResources.getColor(R.color.light_blue_500));
                mRefreshText.setTextColor(mResources.getColor(R.color.light_blue_500));
            }
        }

        // A null or empty user list stops here, after the header is filled, so the card shows its
        // header with no rows.
        List<NearbyPerson> persons = module.userList;
        if (persons == null || persons.size() <= 0) {
            return;
        }
        mPersons = persons;

        for (int i = 0; i < persons.size() && i < 3; i++) {
            mAvatars[i].setOnClickListener(this);
            mAvatars[i].setOnLongClickListener(this);
            mHis[i].setOnClickListener(this);
            // The "sincere" module uses its own label, color and background on each mHis button,
            // matching the pink refresh colors above.
            if (TextUtils.equals(mModule.name, "sincere")) {
                mHis[i].setText(R.string.ax1);
                mHis[i].setTextColor(mResources.getColor(R.color.pink_400));
                mHis[i].setBackgroundResource(R.drawable.g_);
            } else {
                mHis[i].setText(R.string.akf);
                mHis[i].setTextColor(mResources.getColor(R.color.light_blue_500));
                mHis[i].setBackgroundResource(R.drawable.g8);
            }
            mItems[i].setVisibility(View.VISIBLE);
            NearbyPerson person = persons.get(i);
            Glide.with(itemView.getContext())
                    .load(person.avatar)
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mActivity)))
                    .into(mAvatars[i]);

            // An empty or null subText hides the status line instead of showing a blank one.
            if (TextUtils.isEmpty(person.subText)) {
                mStatuss[i].setVisibility(View.GONE);
            } else {
                mStatuss[i].setText(person.subText);
                mStatuss[i].setVisibility(View.VISIBLE);
            }

            // Visibility is reset to VISIBLE first because a reused holder may have hidden this
            // view for an earlier person without a gender.
            mGenders[i].setVisibility(View.VISIBLE);
            // The gender string is compared with a localized resource string; a match picks one
            // icon and color pair, and any other non-empty value picks the other. The age text
            // color follows the same branch.
            if (TextUtils.isEmpty(person.gender)) {
                mGenders[i].setVisibility(View.GONE);
            } else if (TextUtils.equals(mActivity.getString(R.string.ako), person.gender)) {
                mGenders[i].setTypeface(TouchPalTypeface.ICON3_V6);
                mGenders[i].setText(R.string.ai_);
                mGenders[i].setTextColor(mResources.getColor(R.color.iy));
                mAges[i].setTextColor(mResources.getColor(R.color.iy));
            } else {
                mGenders[i].setTypeface(TouchPalTypeface.ICON3_V6);
                mGenders[i].setText(R.string.ady);
                mGenders[i].setTextColor(mResources.getColor(R.color.j6));
                mAges[i].setTextColor(mResources.getColor(R.color.j5));
            }
            mAges[i].setText(person.ageGroup);

            mDistances[i].setText(person.distance);

            // A praise count of zero or below hides the number, so a count of 3 shows "3" and a
            // count of 0 shows only the icon.
            if (person.praiseCount <= 0) {
                mPraises[i].setVisibility(View.GONE);
            } else {
                mPraises[i].setVisibility(View.VISIBLE);
                mPraises[i].setText(String.valueOf(person.praiseCount));
            }

            mPraiseIcons[i].setTypeface(TouchPalTypeface.ICON4_V6);
            // canBePraise equal to 1 draws the icon and count in white; otherwise pink_300 is
            // used. doPraise refuses a new praise when this flag is 0.
            if (person.canBePraise == 1) {
                mPraises[i].setTextColor(mResources.getColor(R.color.white));
                mPraiseIcons[i].setTextColor(mResources.getColor(R.color.white));
            } else {
                mPraiseIcons[i].setTextColor(mResources.getColor(R.color.pink_300));
                mPraises[i].setTextColor(mResources.getColor(R.color.pink_300));
            }
            mPraiseContainers[i].setOnClickListener(this);

            // Starts the background check that finally decides whether mHis[i] is shown; until it
            // finishes, the button keeps the visibility it already had.
            asyncBind(i);
        }
    }

    /**
     * Updates row i locally: the count goes up by one and canBePraise becomes 0 on the shared
     * person object, so a second tap on the same row takes doPraise's refusal path. For example a
     * count of 4 becomes 5 and is shown in pink_400, even if the number was hidden before.
     */
    private void praiseUI(int i) {
        TLog.d(TAG, "praiseUI i=[%d]", i);
        NearbyPerson person = mPersons.get(i);
        person.praiseCount += 1;
        person.canBePraise = 0;
        mPraises[i].setVisibility(View.VISIBLE);

        mPraises[i].setText(String.valueOf(person.praiseCount));

        mPraises[i].setTextColor(mResources.getColor(R.color.pink_400));
        mPraiseIcons[i].setTextColor(mResources.getColor(R.color.pink_400));

        // Plays the praise animation anchored on the row's praise icon.
        new PraiseView(mActivity).show(mPraiseIcons[i], PraiseView.PraiseKind.Others);

        // Passes the changed person to the adapter so its data matches what this row now shows.
        mAdapter.update(person);
    }

    /**
     * Carries the row index together with the result, because the up to three checks started by
     * one bind run on io threads and can finish in any order.
     */
    private static class StatusStruct {
        int itemPosition;
        boolean isSendHi;

        @Override
        public String toString() {
            return "StatusStruct{" +
                    "itemPosition=" + itemPosition +
                    ", isSendHi=" + isSendHi +
                    '}';
        }
    }

    /**
     * Works out off the main thread whether row i's hi button should show. The stored occurrence
     * for the person is compared as a plain string with today's date, formatted at each lookup in
     * the default locale's date style, so both sides must use the same date format. When they are equal the button is hidden; otherwise it is shown.
     * Nothing is shown to the user on error.
     */
    private void asyncBind(int i) {
        // The list is captured at call time, so the background work reads the list this row was
        // bound with and onNext can tell whether the holder was rebound meanwhile.
        final List<NearbyPerson> persons = mPersons;
        Observable
                .just(i)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, StatusStruct>() {
                    @Override
                    public StatusStruct call(Integer integer) {
                        StatusStruct struct = new StatusStruct();
                        struct.itemPosition = integer;
                        // Today's date and the stored occurrence are compared as strings; a null
                        // occurrence never equals today, so in that case the button shows.
                        String today = DateFormat.getDateInstance().format(new Date());
                        String lastTime = NearbyManager.getInst().getOccurrence(persons.get(integer).userId);
                        TLog.d(TAG, "asyncBind : lastTime=[%s], today=[%s]", lastTime, today);
                        struct.isSendHi = TextUtils.equals(lastTime, today);
                        return struct;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusStruct>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(StatusStruct struct) {
                        // Drops the result if bindHolder has since stored a different list, which
                        // keeps a late result from changing a row that now shows another person.
                        if (persons != mPersons) {
                            return;
                        }
                        if (struct.isSendHi) {
                            mHis[struct.itemPosition].setVisibility(View.GONE);
                        } else {
                            mHis[struct.itemPosition].setVisibility(View.VISIBLE);
                        }
                    }
                })
        ;
    }

    /**
     * Every handled click first passes through AppUtils.isFastClick(300) and is ignored when that
     * returns true. Views are mapped by id to a row index 0 to 2 for avatars, mHis buttons and
     * praise containers.
     */
    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick(300)) {
            return;
        }

        switch (v.getId()) {
            case R.id.at0: {
                onClickAvatar(v, 0);
                break;
            }
            case R.id.at_: {
                onClickAvatar(v, 1);
                break;
            }
            case R.id.atj: {
                onClickAvatar(v, 2);
                break;
            }

            case R.id.at8: {
                onClickHi(0);
                break;
            }
            case R.id.ath: {
                onClickHi(1);
                break;
            }
            case R.id.atr: {
                onClickHi(2);
                break;
            }

            case R.id.at1: {
                doPraise(0);
                break;
            }
            case R.id.ata: {
                doPraise(1);
                break;
            }
            case R.id.atk: {
                doPraise(2);
                break;
            }

            // Both refresh views trigger the same refresh for the current module and record a
            // statistic carrying the module name.
            case R.id.asx:
            case R.id.asy:
                refresh(mModule.name);
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour",
                        v.getContext().getString(R.string.ajz, mModule.name));
                break;

            default:
                break;
        }
    }

    /**
     * Row i is praised only when it has a person, the nearby profile is complete and canBePraise
     * is not 0. For example with two persons, i equal to 2 fails the bound check and nothing
     * happens.
     */
    private void doPraise(int i) {
        if (i > mPersons.size() - 1) {
            return;
        }
        NearbyPerson person = mPersons.get(i);

        // An incomplete profile opens the completion hint with kind 4 and the person's avatar
        // instead of praising.
        if (!NearbyManager.getInst().isNearbyComplete()) {
            showCompleteProfileDialog(4, person.avatar);
        } else {
            // A person already praised gets a toast and a statistic, and no request is sent.
            if (person.canBePraise == 0) {
                ToastUtil.showMessage(mActivity, mActivity.getString(R.string.alb), Toast.LENGTH_SHORT);
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour",
                        mContext.getString(R.string.ak0, mModule.name));
                return;
            }
            // praiseUI runs before the praise request, and nothing here checks that request's
            // outcome, so the row shows the new count either way.
            praiseUI(i);
            NearbyManager.getInst().praise(person.userId);

            StatRecorder.record("path_nearby_person", "nearby_person_behaviour",
                    mContext.getString(R.string.ak1, mModule.name));
        }
    }

    /**
     * A long click on an avatar opens the report dialog for that row's person and returns true to
     * consume the event; it returns false when the row has no person, e.g. the third avatar with
     * only two persons.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.at0: {
                if (mPersons.size() < 1) {
                    return false;
                }
                showReportDialog(mPersons.get(0));
                return true;
            }
            case R.id.at_: {
                if (mPersons.size() < 2) {
                    return false;
                }
                showReportDialog(mPersons.get(1));
                return true;
            }
            case R.id.atj: {
                if (mPersons.size() < 3) {
                    return false;
                }
                showReportDialog(mPersons.get(2));
                return true;
            }

            default:
                break;
        }
        return true;
    }

    //*********************刷新*******************************/

    private void refresh(String moduleName) {
        // Starts the refresh icon's rotation on the main thread, requests new users for the module
        // on an io thread with the saved gender filter, and hands a usable response back to the
        // adapter on the main thread.
        Observable.just(moduleName)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // One 600 ms turn from 0 to 360 degrees; no repeat count is set, so the
                        // animator runs once.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mRefreshIcon, "rotation", 0f, 360f);
                        objectAnimator.setDuration(600);
                        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
                        objectAnimator.start();
                        return s;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<NearbyModuleRefreshResponse>>() {
                    @Override
                    public Observable<NearbyModuleRefreshResponse> call(String s) {

                        // The preference is read at each refresh, so a changed filter takes effect
                        // on the next tap; an absent preference sends an empty string.
                        String lookGenders = PrefUtil.getKeyString("nearby_persons_look_sex", "");
                        return NetHandler.getInst().refreshNearbyModuleUsers(s,lookGenders);
                    }
                })
                .filter(new Func1<NearbyModuleRefreshResponse, Boolean>() {
                    @Override
                    public Boolean call(NearbyModuleRefreshResponse response) {
                        TLog.d(TAG, "refresh : filter response=[%s]", response);
                        // Only a non-null response with result code 2000 and a non-empty user list
                        // passes; anything else is dropped, the stream completes without onNext,
                        // and the adapter keeps its current data.
                        return null != response && response.resultCode == 2000 && null != response.result && null != response.result.userList && response.result.userList.size() > 0;
                    }
                })

                .map(new Func1<NearbyModuleRefreshResponse, NearbyModuleRefreshResponse>() {
                    @Override
                    public NearbyModuleRefreshResponse call(NearbyModuleRefreshResponse response) {
                        // The response passes through the manager's contact exclusion before
                        // reaching the adapter.
                        return NearbyManager.getInst().excludeContacts(response);
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NearbyModuleRefreshResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.printStackTrace(e);
                        mRefreshIcon.clearAnimation();
                    }

                    @Override
                    public void onNext(NearbyModuleRefreshResponse response) {
                        mRefreshIcon.clearAnimation();
                        // Hands the filtered result to the adapter; this holder's own row views
                        // are not changed here.
                        mAdapter.refreshModule(response.result);
                    }
                })
        ;
    }

    /**
     * Adds the hint dialog without a back stack entry; commitAllowingStateLoss avoids an exception
     * when the activity's state has already been saved, at the cost of the dialog possibly being
     * lost on restore.
     */
    private void showCompleteProfileDialog(@CompleteProfileHintDialogFragment.CompleteProfileHintKindSpec int kind, String iconUrl) {
        CompleteProfileHintDialogFragment fragment = CompleteProfileHintDialogFragment.newInstance(kind, iconUrl);
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(fragment, CompleteProfileHintDialogFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Needs a person at index i; an incomplete profile opens the completion hint with kind 5 for
     * the "sincere" module and kind 3 otherwise. A complete profile opens the sincere selection
     * dialog or the leave-message dialog, depending on the module, and both paths record the same
     * statistic.
     */
    private void onClickHi(int i) {
        NearbyPerson person = mPersons.get(i);

        if (!NearbyManager.getInst().isNearbyComplete()) {
            if (TextUtils.equals(mModule.name, "sincere")) {
                showCompleteProfileDialog(5, person.avatar);
            } else {
                showCompleteProfileDialog(3, person.avatar);
            }
        } else if (TextUtils.equals(mModule.name, "sincere")) {
            SincereSelectDialogFragment fragment = SincereSelectDialogFragment.newInstance(person);
            mActivity.getSupportFragmentManager().beginTransaction()
                    .add(fragment, SincereSelectDialogFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            StatRecorder.record("path_nearby_person", "nearby_person_behaviour",
                    mContext.getString(R.string.ak2, mModule.name));
        } else {
            LeaveMessageDialogFragment fragment = LeaveMessageDialogFragment.newInstance(person);
            mActivity.getSupportFragmentManager().beginTransaction()
                    .add(fragment, LeaveMessageDialogFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            StatRecorder.record("path_nearby_person", "nearby_person_behaviour",
                    mContext.getString(R.string.ak2, mModule.name));
        }
    }

    /**
     * With a complete profile the person's profile is opened and a statistic is recorded;
     * otherwise the completion hint with kind 2 is shown.
     */
    private void onClickAvatar(View view, int i) {
        NearbyPerson person = mPersons.get(i);

        if (!NearbyManager.getInst().isNearbyComplete()) {
            showCompleteProfileDialog(2, person.avatar);
        } else {
            enterProfile(person);

            StatRecorder.record("path_nearby_person", "nearby_person_behaviour",
                    mContext.getString(R.string.ajx, mModule.name));
        }
    }

    /**
     * Saves the user source on an io thread and then opens the profile; with no observeOn, onNext
     * runs on that io thread, after the save has returned.
     */
    private void enterProfile(final NearbyPerson person) {
        Observable.just(person)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NearbyPerson, NearbyPerson>() {
                    @Override
                    public NearbyPerson call(NearbyPerson person) {
                        // Value 5 is stored as the source for this person's user id before the
                        // profile screen starts.
                        ChatUtil.saveUserSource(person.userId, 5);
                        return person;
                    }
                })
                .subscribe(new Subscriber<NearbyPerson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(NearbyPerson person) {
                        // Opens the profile for the user id with from value 8.
                        ProfileUtil.startProfileWithFrom(mContext, person.userId, 8);
                    }
                })
        ;
    }

    /**
     * Adds the report dialog for the given person with commitAllowingStateLoss, like the other
     * dialogs here.
     */
    private void showReportDialog(NearbyPerson person) {
        ReportNearbyDialogFragment fragment = ReportNearbyDialogFragment.newInstance(person);
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(fragment, ReportNearbyDialogFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
