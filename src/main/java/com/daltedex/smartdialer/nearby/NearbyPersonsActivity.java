/*
 * Runs the nearby-persons screen. It swaps one content fragment (loading, locate hint, list,
 * empty, error or forbidden) as a fetch pipeline advances, and keeps the toolbar indicators in
 * line with stored preferences. onResume first requires a login, then starts fetchNearbyPersons
 * when no page has been shown yet or the last page was the locate hint or the error page. The
 * fetch uses RxJava: the loading and location checks run on the main thread, the network call and
 * response cleanup run on an io thread, and the page switch runs back on the main thread. The
 * preferences for the viewed sex and for the user's own visibility are shared by the settings
 * popup, the toolbar icons, the dialogs and the fetch.
 */
package com.daltedex.smartdialer.nearby;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseAppCompatActivity;
import com.daltedex.smartdialer.hometown.handler.WatchTimeStatHandler;
import com.daltedex.smartdialer.nearby.constants.FromWhereNearby;
import com.daltedex.smartdialer.nearby.listeners.PageChangeListener;
import com.daltedex.smartdialer.nearby.listeners.ScrollListener;
import com.daltedex.literaturemodule.utils.FragmentUtil;
import com.daltedex.smartdialer.pages.PageState;
import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.literaturemodule.global.base.page.ErrorFragment;
import com.daltedex.smartdialer.pages.fragments.ForbiddenUseFragment;
import com.daltedex.literaturemodule.global.base.page.LoadingFragment;
import com.daltedex.smartdialer.pages.fragments.LocateHintFragment;
import com.daltedex.literaturemodule.global.base.page.EmptyFragment;
import com.daltedex.literaturemodule.global.base.page.RetryListener;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.nearby.ForbiddenInfo;
import com.daltedex.smartdialer.retrofit.model.nearby.LikePerson;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyMutipleResponse;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyMutipleResult;
import com.daltedex.smartdialer.sincere.SincereManager;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.FileUtils;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocateManager;
import com.daltedex.smartdialer.widget.TDialog;
import com.light.novel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 附近的人Activity
 */
public class NearbyPersonsActivity extends TPBaseAppCompatActivity
        implements View.OnClickListener , PageChangeListener, RetryListener{

    private static final String TAG = "NearbyPersonsActivity";

    private TextView mSettingIcon;
    private TextView mVisiableStatus;
    private TextView mFilterSex;
    private View mRightHint;
    private TextView mLookAllIcon;
    private TextView mLookAllText;
    private TextView mLookFemaleIcon;
    private TextView mLookFemaleText;
    private TextView mLookMaleIcon;
    private TextView mLookMaleText;
    private TextView mVisibleStatusIcon;
    private TextView mVisibleStatusText;
    /**
     * Page currently in the content container. It stays null until the first changeToPage call,
     * and onResume treats null as "nothing loaded yet".
     */
    private PageState mPageState;
    /**
     * Built lazily on the first settings tap and reused afterwards, so the option views below are
     * only set once it exists.
     */
    private PopupWindow mSettingPop;
    /**
     * The list fragment from the latest normal page. The title double-tap uses it to scroll back
     * to the top, and it stays null until a normal page has been shown.
     */
    private ScrollListener mScrollListener;
    private Resources mResources;
    /**
     * Set only when the user taps the login dialog's button. If the user comes back still logged
     * out, onResume finishes instead of asking again.
     */
    private boolean isShowedLogin = false;
    /**
     * Holds System.currentTimeMillis() at creation, in milliseconds. onDestroy turns the
     * difference into whole seconds.
     */
    private long mStartSeconds = 0;
    /**
     * Rolling window of the six most recent title-tap times, used by onClick2DebugDb. It is null
     * until the first tap and again after each trigger.
     */
    private long[] mHits = null;

    /**
     * The one nearby fetch in flight. A new fetch and onDestroy both unsubscribe it, so an earlier
     * request cannot switch pages after a newer one has started.
     */
    private Subscription mSubscription;
    private LinearLayout mToolbar;

    /**
     * The int entry point is stored under "from". onCreate maps the values 1, 2 and 3 to their own
     * stat labels and counts every other value as "others".
     */
    public static Intent getStartIntent(@FromWhereNearby.FromWhereNearbySpec int fromWhereNearby) {
        Intent intent = new Intent(TPApplication.getAppContext(), NearbyPersonsActivity.class);
        intent.putExtra("from", fromWhereNearby);
        return intent;
    }

    /**
     * Sets up the views before any page exists. The first fetch is left to onResume so that it
     * only runs once the login check has passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);

        mResources = getResources();
        mStartSeconds = System.currentTimeMillis();

        initView();

        // cancel nearby item red badge

        NearbyManager.getInst().cancelNearbyItemNewGuide();
        // Asks the manager to refresh the location before onResume's fetch reads
        // WebSearchLocateManager.isLocated().
        NearbyManager.getInst().refreshLocate();

        // init sincere db
        SincereManager manager = new SincereManager();
        manager.initSincereDb();


        // A missing extra reads as 0 and is counted as "others", the same as any value other than
        // 1, 2 or 3.
        int fromWhere = getIntent().getIntExtra("from", 0);
        String from = "enter_nearby_activity_others";
        if (fromWhere == 1) {
            from = "enter_nearby_activity_calllog_bibi";
        } else if (fromWhere == 2) {
            from = "enter_nearby_activity_notification_task_fetch";
        } else if (fromWhere == 3) {
            from = "enter_nearby_activity_recommend_users";
        }

        StatRecorder.record("path_nearby_person", "nearby_person_behaviour", from);
        StatRecorder.realTimeSend();
    }

    @Override
    protected void onResume() {
        super.onResume();

        WatchTimeStatHandler.getInst().startStat(null);
        // Runs before the login check, so the toolbar is rebound on every resume. On the first
        // resume the state is still null, which keeps the settings icon hidden.
        asyncBindIcons(mPageState);

        // The first logged-out resume shows the non-cancelable login dialog. A later one, after
        // that dialog's button was tapped, closes the screen. The return skips fetching in both
        // cases.
        if (!LoginUtil.isLogged()) {
            if (isShowedLogin) {
                finish();
            } else {
                showLogin();
            }
            return;
        }

        TLog.i(TAG, "onResume : mPageState=[%s]", mPageState);

        // Normal, NoData, Forbidden and Loading pages keep their content across resumes. Only the
        // "nothing yet", locate hint and error states trigger a fresh first fetch.
        if (mPageState == null || mPageState == PageState.LocateHint
                || mPageState == PageState.Error) {

            TLog.i(TAG, "onResume : first load");
            fetchNearbyPersons(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WatchTimeStatHandler.getInst().pauseStat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the pending fetch so that its callbacks do not replace fragments on a destroyed
        // activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        long nowSeconds = System.currentTimeMillis();
        // Integer division drops the remainder: a start at 1,000,000 ms and a destroy at 1,075,900
        // ms records 75 seconds.
        int second = (int) ((nowSeconds - mStartSeconds) / 1000);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("second", second);
        map.put("page_name", NearbyPersonsActivity.class.getSimpleName());

        TLog.i(TAG, "finish " + map);
        StatRecorder.record("path_hometown", map);
        StatRecorder.realTimeSend();
    }

    /**
     * Only the back arrow, the title and the settings icon get click listeners here. The popup
     * rows are wired in showSettingPopup when the popup is first built.
     */
    private void initView() {

        ImageView back = (ImageView) findViewById(R.id.lh);
        mToolbar = (LinearLayout) findViewById(R.id.lg);
        View titleVIew = findViewById(R.id.li);

        back.setOnClickListener(this);
        titleVIew.setOnClickListener(this);

        mVisiableStatus = (TextView) findViewById(R.id.lj);
        mVisiableStatus.setTypeface(TouchPalTypeface.ICON2_V6);

        mSettingIcon = (TextView) findViewById(R.id.ll);
        mSettingIcon.setTypeface(TouchPalTypeface.ICON1_V6);

        mFilterSex = (TextView) findViewById(R.id.lk);
        mFilterSex.setTypeface(TouchPalTypeface.ICON3_V6);

        mRightHint = findViewById(R.id.lm);

        mSettingIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow goes through the same exit path as the hardware back key, which may
            // show a one-time hint dialog before closing.
            case R.id.lh:
                showDialogVisibleStatus();
                break;
            case R.id.li:
                // Each title tap also feeds the debug tap counter. The scroll to top happens only
                // when AppUtils.isFastClick(600) returns true and a list fragment has been
                // registered.
                onClick2DebugDb();
                if (AppUtils.isFastClick(600) && null != mScrollListener) {
                    mScrollListener.scrollToTop();
                }
                break;
            case R.id.ll:
                showSettingPopup();
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_setting_icon");
                break;
            // The three filter rows close the popup and then store "" (all), "female" or "male".
            // sexChange then refetches with that filter.
            case R.id.bc8:
                if (mSettingPop != null) {
                    mSettingPop.dismiss();
                }
                sexChange("");
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_setting_all");
                break;
            case R.id.bca:
                if (mSettingPop != null) {
                    mSettingPop.dismiss();
                }
                sexChange("female");
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_setting_female");
                break;
            case R.id.bcd:
                if (mSettingPop != null) {
                    mSettingPop.dismiss();
                }
                sexChange("male");
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_setting_male");
                break;
            case R.id.bcg:
                if (mSettingPop != null) {
                    mSettingPop.dismiss();
                }
                // Flips the stored visibility, which defaults to true. The toolbar indicator is
                // shown while hidden: stored true becomes false, the indicator appears and the
                // manager is told the user is hidden.
                boolean selfIsVisible = !PrefUtil.getKeyBoolean("nearby_persons_self_is_visible", true);
                PrefUtil.setKey("nearby_persons_self_is_visible", selfIsVisible);
                mVisiableStatus.setVisibility(selfIsVisible ? View.INVISIBLE : View.VISIBLE);
                NearbyManager.getInst().switchVisibleStatus(selfIsVisible);

                if(selfIsVisible) {
                    StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_setting_visible");
                } else {
                    StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_setting_hide");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the settings dropdown under the settings icon. It marks the hint badge as seen, builds
     * the popup once, and recolors the options on every opening from the current preferences.
     */
    private void showSettingPopup() {
        // The first opening hides the badge and stores that it was clicked, so bindSettingIcon
        // keeps it gone from then on.
        if (mRightHint.getVisibility() == View.VISIBLE) {
            mRightHint.setVisibility(View.GONE);
            PrefUtil.setKey("nearby_persons_setting_hint_badge_is_clicked", true);
        }
        // Focusable with a transparent background, so taps outside close the popup. The option
        // views are looked up once and kept in fields for later recoloring.
        if (mSettingPop == null) {
            mSettingPop = new PopupWindow(this);
            mSettingPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSettingPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = LayoutInflater.from(this).inflate(R.layout.w_, null);
            mSettingPop.setContentView(contentView);
            mSettingPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSettingPop.setOutsideTouchable(false);
            mSettingPop.setFocusable(true);

            mLookAllIcon = (TextView) contentView.findViewById(R.id.bc9);
            mLookAllIcon.setTypeface(TouchPalTypeface.ICON1_V6);
            mLookAllText = (TextView) contentView.findViewById(R.id.bc_);
            contentView.findViewById(R.id.bc8).setOnClickListener(this);
            mLookFemaleIcon = (TextView) contentView.findViewById(R.id.bcb);
            mLookFemaleIcon.setTypeface(TouchPalTypeface.ICON3_V6);
            mLookFemaleText = (TextView) contentView.findViewById(R.id.bcc);
            contentView.findViewById(R.id.bca).setOnClickListener(this);
            mLookMaleIcon = (TextView) contentView.findViewById(R.id.bce);
            mLookMaleIcon.setTypeface(TouchPalTypeface.ICON3_V6);
            mLookMaleText = (TextView) contentView.findViewById(R.id.bcf);
            contentView.findViewById(R.id.bcd).setOnClickListener(this);
            mVisibleStatusIcon = (TextView) contentView.findViewById(R.id.bch);
            mVisibleStatusIcon.setTypeface(TouchPalTypeface.ICON2_V6);
            mVisibleStatusText = (TextView) contentView.findViewById(R.id.bci);
            contentView.findViewById(R.id.bcg).setOnClickListener(this);
        }
        // The selected filter is drawn in light blue and the others in grey. Any stored value
        // other than "male" or "female", including the empty default, highlights "all".
        String sex = PrefUtil.getKeyString("nearby_persons_look_sex", "");
        if (TextUtils.equals("male", sex)) {
            mLookAllIcon.setTextColor(mResources.getColor(R.color.grey_600));
            mLookAllText.setTextColor(mResources.getColor(R.color.grey_800));
            mLookFemaleIcon.setTextColor(mResources.getColor(R.color.grey_600));
            mLookFemaleText.setTextColor(mResources.getColor(R.color.grey_800));
            mLookMaleIcon.setTextColor(mResources.getColor(R.color.light_blue_500));
            mLookMaleText.setTextColor(mResources.getColor(R.color.light_blue_500));
        } else if (TextUtils.equals("female", sex)) {
            mLookAllIcon.setTextColor(mResources.getColor(R.color.grey_600));
            mLookAllText.setTextColor(mResources.getColor(R.color.grey_800));
            mLookFemaleIcon.setTextColor(mResources.getColor(R.color.light_blue_500));
            mLookFemaleText.setTextColor(mResources.getColor(R.color.light_blue_500));
            mLookMaleIcon.setTextColor(mResources.getColor(R.color.grey_600));
            mLookMaleText.setTextColor(mResources.getColor(R.color.grey_800));
        } else {
            mLookAllIcon.setTextColor(mResources.getColor(R.color.light_blue_500));
            mLookAllText.setTextColor(mResources.getColor(R.color.light_blue_500));
            mLookFemaleIcon.setTextColor(mResources.getColor(R.color.grey_600));
            mLookFemaleText.setTextColor(mResources.getColor(R.color.grey_800));
            mLookMaleIcon.setTextColor(mResources.getColor(R.color.grey_600));
            mLookMaleText.setTextColor(mResources.getColor(R.color.grey_800));
        }
        // The row text and icon describe the current state, read with the same default of true
        // that the toggle in onClick uses.
        boolean isVisible = PrefUtil.getKeyBoolean("nearby_persons_self_is_visible", true);
        if (isVisible) {
            mVisibleStatusText.setText(R.string.akb);
            mVisibleStatusIcon.setText(R.string.ahk);
        } else {
            mVisibleStatusText.setText(R.string.alc);
            mVisibleStatusIcon.setText(R.string.ahl);
        }

        try {
            mSettingPop.showAsDropDown(mSettingIcon, 0, DimentionUtil.dp2px(-5));
        } catch (Throwable e) {
            // failures while showing the popup are ignored
        }
    }

    private void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * The preference is written first because fetchNearbyPersons reads the filter from it. The
     * fetch passes false, so the visibility-switch dialog is not offered again.
     */
    private void sexChange(String sex) {
        PrefUtil.setKey("nearby_persons_look_sex", sex);
        bindSexIcon(sex);
        fetchNearbyPersons(false);
    }

    /**
     * A first back press (repeat count 0) goes to showDialogVisibleStatus, which either shows the
     * one-time online hint or finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialogVisibleStatus();
            return false;
        }
        return false;
    }

    /**
     * Shows the "you are online" hint once, and only when a list page is showing, the profile is
     * complete and the user is visible. Otherwise the activity finishes at once.
     */
    private void showDialogVisibleStatus() {
        if (mPageState == PageState.Normal) {
            if (NearbyManager.getInst().isNearbyComplete()) {
                if (PrefUtil.getKeyBoolean("nearby_persons_self_is_visible", true)) {
                    if (!PrefUtil.getKeyBoolean("nearby_persons_online_dialog_hint_is_show", false)) {
                        final TDialog dialog = TDialog.getDefaultDialog(
                                this,
                                1,
                                getString(R.string.akm),
                                getString(R.string.ak6));
                        dialog.setPositiveBtnText(getString(R.string.ake));
                        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_online_hint_dialog_i_know");
                                NearbyPersonsActivity.this.finish();
                            }
                        });
                        dialog.show();
                        // The flag is stored as soon as the dialog appears, so every later exit
                        // finishes directly, whether or not the button was tapped.
                        PrefUtil.setKey("nearby_persons_online_dialog_hint_is_show", true);
                        return;
                    }
                }
            }
        }
        finish();
    }

    /**
     * Shown once after a first fetch that lands on a list page, when the profile is complete but
     * the user is hidden. It offers to go visible.
     */
    private void showDialogVisibleSwitch() {
        if (NearbyManager.getInst().isNearbyComplete()) {
            if (!PrefUtil.getKeyBoolean("nearby_persons_self_is_visible", true)) {
                if (!PrefUtil.getKeyBoolean("nearby_persons_visible_switch_dialog_hint_is_show", false)) {
                    final TDialog dialog = TDialog.getDefaultDialog(
                            this,
                            2,
                            getString(R.string.ak4),
                            getString(R.string.ak8));
                    dialog.setPositiveBtnText(getString(R.string.ak7));
                    dialog.setPositiveBtnBackground(R.drawable.g8);
                    dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_hidden_hint_dialog_online");
                            dialog.dismiss();
                            mVisiableStatus.setVisibility(View.INVISIBLE);
                            PrefUtil.setKey("nearby_persons_self_is_visible", true);
                            NearbyManager.getInst().switchVisibleStatus(true);
                        }
                    });
                    dialog.setNegativeBtnText(getString(R.string.ak5));
                    dialog.setOnNegativeBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatRecorder.record("path_nearby_person", "nearby_person_behaviour", "click_hidden_hint_dialog_hide");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The hint is marked shown whichever button is used, or none. Only the
                    // positive button changes the stored visibility and the toolbar indicator.
                    PrefUtil.setKey("nearby_persons_visible_switch_dialog_hint_is_show", true);
                    return;
                }
            }
        }
    }

    @Override
    public void changeToPageLoading() {
        changeToPage(PageState.Loading, LoadingFragment.Companion.newInstance());
    }

    /**
     * The new list fragment becomes both the page-change listener and the scroll-to-top target.
     * Each list page also runs the complete-profile check, which shows its dialog at most once.
     */
    @Override
    public void changeToPageNormal(boolean isFirstFetch, List<NearbyModule> nearbyModules) {
        NearbyPersonFragment fragment = NearbyPersonFragment.newInstance(nearbyModules);
        fragment.setPageChangeListener(NearbyPersonsActivity.this);
        setScrollListener(fragment);
        changeToPage(PageState.Normal, fragment);

        showCompleteProfileDialog();
        if (isFirstFetch) {
            showDialogVisibleSwitch();
        }
    }

    @Override
    public void changeToPageNodata() {
        changeToPage(PageState.NoData, EmptyFragment.Companion.newInstance(R.drawable.host_no_data));
    }

    @Override
    public void changeToPageError() {
        // The error fragment receives this activity, which implements RetryListener, and retry()
        // starts a new first fetch.
        ErrorFragment errorFragment = ErrorFragment.Companion.newInstance(this);

        changeToPage(PageState.Error, errorFragment);
    }

    @Override
    public void changeToPageLocateHint() {
        // The locate hint reports retries to this activity, so a retry runs
        // fetchNearbyPersons(true) again.
        LocateHintFragment fragment = LocateHintFragment.newInstance(NearbyPersonsActivity.class.getSimpleName());
        fragment.setRetryListener(this);

        changeToPage(PageState.LocateHint, fragment);
    }

    @Override
    public void changeToForbidden(ForbiddenInfo forbiddenInfo) {
        ForbiddenUseFragment fragment = ForbiddenUseFragment.newInstance(NearbyPersonsActivity.class.getSimpleName(), forbiddenInfo);
        changeToPage(PageState.Forbidden, fragment);
    }

    @Override
    public void changeToPageNormal(List<LikePerson> likePersons, int otherLikeCount, boolean hasDialogShowed, int startActivityFrom) {
    }

    /**
     * The state is stored before the fragment swap so that onResume and asyncBindIcons see the
     * page being shown. The toolbar is rebound after every change.
     */
    private void changeToPage(PageState pageState, BaseFragment fragment) {
        mPageState = pageState;

        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.ln, fragment);

        asyncBindIcons(pageState);
    }

    private void setNestedScrollingEnabled(PageState state) {
        TLog.d(TAG, "setNestedScrollingEnabled : state=[%s]", state);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        if (PageState.Normal == state) {
            params.setScrollFlags(21);
        } else {
            params.setScrollFlags(2);
        }
        mToolbar.setLayoutParams(params);
    }

    /**
     * Snapshot of the two preferences the toolbar depends on, read off the main thread and handed
     * back to it.
     */
    private static class StatusStruct {
        String sex;
        boolean visibility;

        public String toString() {
            return "StatusStruct{" +
                    "sex='" + sex + '\'' +
                    ", visibility=" + visibility +
                    '}';
        }
    }

    /**
     * Reads the filter and visibility preferences on an io thread, then applies them to the
     * toolbar on the main thread. The state captured by the caller decides whether the settings
     * icon is shown.
     */
    private void asyncBindIcons(final PageState state) {
        TLog.i(TAG, "asyncBindIcons : state=[%s]", state);

        Observable
                .just(state)
                .subscribeOn(Schedulers.io())
                .map(new Func1<PageState, StatusStruct>() {
                    @Override
                    public StatusStruct call(PageState pageState) {
                        StatusStruct statusStruct = new StatusStruct();
                        statusStruct.sex = PrefUtil.getKeyString("nearby_persons_look_sex", "");
                        statusStruct.visibility = PrefUtil.getKeyBoolean("nearby_persons_self_is_visible", true);
                        return statusStruct;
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
                    public void onNext(StatusStruct statusStruct) {
                        TLog.d(TAG, "asyncBindIcons onNext : statusStruct=[%s]", statusStruct);

                        // 隐身显示
                        mVisiableStatus.setVisibility(statusStruct.visibility ? View.INVISIBLE : View.VISIBLE);
                        bindSexIcon(statusStruct.sex);
                        bindSettingIcon(state);

                    }
                });
    }

    /**
     * Only "female" and "male" show the filter icon, each with its own text and color. Any other
     * value, including "", hides it.
     */
    private void bindSexIcon(String sex) {
        if (TextUtils.equals(sex, "female")) {
            mFilterSex.setVisibility(View.VISIBLE);
            mFilterSex.setText(R.string.ady);
            mFilterSex.setTextColor(getResources().getColor(R.color.j1));
        } else if (TextUtils.equals(sex, "male")) {
            mFilterSex.setVisibility(View.VISIBLE);
            mFilterSex.setText(R.string.ai_);
            mFilterSex.setTextColor(getResources().getColor(R.color.light_blue_500));
        } else {
            mFilterSex.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The settings icon and badge appear only on a Normal or NoData page when the profile is
     * complete. On every other state, including null before any page, both are hidden.
     */
    private void bindSettingIcon(PageState state) {
        if (!(state == PageState.Normal || state == PageState.NoData) || !NearbyManager.getInst().isNearbyComplete()) {
            mSettingIcon.setVisibility(View.INVISIBLE);
            mRightHint.setVisibility(View.GONE);
        } else {
            mSettingIcon.setVisibility(View.VISIBLE);
            if (PrefUtil.getKeyBoolean("nearby_persons_setting_hint_badge_is_clicked", false)) {
                mRightHint.setVisibility(View.GONE);
            } else {
                mRightHint.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Not cancelable, so the only way out is the positive button. That button sets isShowedLogin
     * and opens the account login flow.
     */
    private void showLogin() {
        final TDialog dialog = TDialog.getDefaultDialog(
                this,
                1,
                getString(R.string.a3q),
                getString(R.string.al2));
        final TextView msg = (TextView) dialog.getContainer().
                findViewById(R.id.x7);
        msg.setGravity(Gravity.CENTER);
        dialog.setPositiveBtnText(R.string.aee);
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowedLogin = true;
                dialog.dismiss();
                AccountUtil.login(NearbyPersonsActivity.this, "NearbyPersonsActivity");
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Called back from the error and locate hint pages. It refetches as a first load, so the
     * visibility-switch dialog can still appear.
     */
    @Override
    public void retry() {
        TLog.i(TAG, "retry : ");

        fetchNearbyPersons(true);
    }

    /**
     * desc: 完善资料弹窗
     */
    private void showCompleteProfileDialog() {
        // The login state is read on the calling thread when the chain is built. The io step then
        // checks that the prompt was never shown and that the profile is incomplete.
        Observable.just(LoginUtil.isLogged())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isLogged) {
                        return isLogged
                                && !PrefUtil.getKeyBoolean("nearby_persons_is_show_init_complete_profile", false)
                                && !NearbyManager.getInst().isNearbyComplete();
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean showed) {
                        // Storing the flag before anything is emitted keeps the prompt to a single
                        // showing, even when list pages load again later.
                        if(showed) {
                            // cache result
                            PrefUtil.setKey("nearby_persons_is_show_init_complete_profile", true);
                        }
                        return showed;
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
                    public void onNext(Boolean show) {

                        CompleteProfileHintDialogFragment dialogFragment = CompleteProfileHintDialogFragment.newInstance(1, null);
                        getSupportFragmentManager().beginTransaction()
                                .add(dialogFragment, CompleteProfileHintDialogFragment.class.getSimpleName())
                                .commitAllowingStateLoss();
                    }
                });
    }

    /**
     * Loads nearby persons for the selected sex, showing the locate hint when not located.
     * @param isFirstFetch
     */
    private void fetchNearbyPersons(final boolean isFirstFetch) {
        // Only one fetch runs at a time. Unsubscribing the previous one stops its remaining
        // callbacks from acting on an earlier filter.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The filter is read when the chain is built. The loading page and the location check run
        // on the main thread because they swap fragments.
        mSubscription = Observable.just(PrefUtil.getKeyString("nearby_persons_look_sex", ""))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String sex) {
                        // Each fetch starts by replacing the current page with the loading page,
                        // so the toolbar is rebound with the Loading state.
                        changeToPageLoading();
                        return sex;
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String sex) {
                        // When the location is not known, the locate hint replaces the loading
                        // page and the chain completes without emitting. onResume later refetches
                        // because of the LocateHint state.
                        boolean isLocated = WebSearchLocateManager.getInst().isLocated();

                        if (!isLocated) {
                            changeToPageLocateHint();
                        }

                        return isLocated;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<NearbyMutipleResponse>>() {
                    @Override
                    public Observable<NearbyMutipleResponse> call(String sex) {

                        return NetHandler.getInst().fetchNearbyPersons(sex);
                    }
                })
                .filter(new Func1<NearbyMutipleResponse, Boolean>() {
                    @Override
                    public Boolean call(NearbyMutipleResponse multipleResponse) {

                        // Only a 2000 result code with a non-null module list reaches the
                        // subscriber. Any other response is reported to onError, which shows the
                        // error page.
                        boolean valid = multipleResponse != null &&
                                multipleResponse.resultCode == 2000 &&
                                multipleResponse.result != null &&
                                multipleResponse.result.moduleList != null;
                        if (!valid) {
                            throw new IllegalStateException("unexpected nearby response");
                        }
                        return valid;
                    }
                })
                .map(new Func1<NearbyMutipleResponse, NearbyMutipleResponse>() {
                    @Override
                    public NearbyMutipleResponse call(NearbyMutipleResponse multipleResponse) {

                        // A whetherHidden value of 0 from the server means visible. The local
                        // preference is overwritten, so the toolbar follows the server on the next
                        // rebind.
                        PrefUtil.setKey("nearby_persons_self_is_visible", multipleResponse.result.whetherHidden == 0);

                        // remove like module
                        if (multipleResponse.result.moduleList.size() > 0) {
                            NearbyModule likeModule = multipleResponse.result.moduleList.get(0);
                            if (likeModule != null && TextUtils.equals(likeModule.name, "praise")) {

                                multipleResponse.result.moduleList.remove(0);

                                NearbyManager.getInst().updateLikeCount(likeModule.praiseCount);
                            } else {
                                NearbyManager.getInst().updateLikeCount(0);
                            }

                        }
                        // The response passed on is whatever excludeContacts returns, and the page
                        // choice in loadNearbyPersonsSuccess uses that response's module list.
                        return NearbyManager.getInst().excludeContacts(multipleResponse);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NearbyMutipleResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures and responses rejected by the validity check all end up
                        // here and show the error page, which offers retry.
                        TLog.e(TAG, "load nearby person error:" + e.getMessage());
                        changeToPageError();
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(NearbyMutipleResponse multipleResponse) {

                        loadNearbyPersonsSuccess(isFirstFetch, multipleResponse);
                    }
                });
    }

    /**
     * Picks the final page from a response that passed the validity check.
     */
    private void loadNearbyPersonsSuccess(boolean isFirstFetch, NearbyMutipleResponse multipleResponse) {

        NearbyMutipleResult result = multipleResponse.result;
        List<NearbyModule> nearbyModules = result.moduleList;

        // A forbiddenEnable of 1 takes priority and shows the forbidden page whatever modules were
        // returned. Otherwise a non-empty list gives the list page and size 0 gives the empty
        // page.
        if(result.forbiddenEnable == 1) {
            changeToForbidden(result.forbidden);
        } else {
            if (nearbyModules != null && nearbyModules.size() > 0) {
                changeToPageNormal(isFirstFetch, nearbyModules);
            } else {
                changeToPageNodata();
            }
        }
    }

    /**
     * Copies the database file after six title taps within 2600 ms. The taps at 0, 400, 800, 1200,
     * 1600 and 2000 ms trigger it, because 2000 − 0 ≤ 2600. With fewer than six taps the oldest
     * slot is still 0, so the difference is far too large.
     */
    private void onClick2DebugDb() {
        if (mHits == null) {
            mHits = new long[6];
        }

        // Shifts the window left by one slot, dropping the oldest time, and puts the current time
        // in the last slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = System.currentTimeMillis();

        // After a trigger the window is reset to null, so six new taps are needed before the next
        // copy.
        if (System.currentTimeMillis() - mHits[0] <= 2600) {
            mHits = null;
            FileUtils.copyDatabaseFile();
        }
    }
}
