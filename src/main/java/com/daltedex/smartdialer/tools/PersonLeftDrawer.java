/*
 * Builds the left-hand account drawer of the tab activity: the avatar, nickname and phone number,
 * plus entries for profile, login, skin, emotion, settings and an operation image. The
 * constructors only subscribe to the host activity's init signal. When that signal fires, doInit
 * runs on the UI thread 100 ms later. It inflates the layout, wires the click handlers, renders
 * the account state through updateContent, registers for user-host changes and loads a stored
 * operation message. Most handlers close the drawer through mParentActivity and start their
 * destination OPEN_DELAY ms later. updateContent runs again from onUserHostChange, and from
 * checkLoginStateChanged when the cached login state no longer matches LoginUtil.
 */
package com.daltedex.smartdialer.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.actionmanager.contact.UserMetaInfoManager;
import com.daltedex.andes.actionmanager.personalinfo.PersonalInfoManager;
import com.daltedex.andes.actionmanager.personalinfo.UserHostChangeListener;
import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.andes.personalprofile.ProfileUtil;
import com.daltedex.andes.tools.photo.CircularPhotoView;
import com.daltedex.andes.utils.BitmapUtil;
import com.daltedex.andes.utils.TextUtils;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.assist.SkinSelector;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.bibiproxy.AndesLoginHandler;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.operation.DrawerOperationMessage;
import com.daltedex.smartdialer.settingspage.SettingsCommonActivity;
import com.daltedex.smartdialer.share.ShareUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.widget.CircleView;
import com.light.novel.R;

import rx.functions.Action1;

/**
 * A RelativeLayout whose child views exist only after doInit has run, so every field that holds a
 * view stays null until the init signal has fired.
 */
public class PersonLeftDrawer extends RelativeLayout implements UserHostChangeListener {
    public static final String TAG = "PersonLeftDrawer";

    private CircleView mShadow;
    private LinearLayout mPersonProfileTextLayout;
    private LinearLayout mNotDetailLayout;
    private ImageView mUnLoginLayout;
    private CircularPhotoView mLoginLayout;
    private TextView mLoginButton;
    private TextView mNumber;
    private TextView mNickNameTextView;
    private RelativeLayout mUnsetImageLayout;
    private TPDTabActivity mParentActivity;
    /**
     * Set once doInit has inflated and wired the layout; it stops a second signal from inflating
     * again and makes checkLoginStateChanged do nothing before the views exist.
     */
    public boolean finishInit = false;
    private int mAvatarCount;

    private View mRedDot;
    private static final String LOGIN_FROM_SLIDE_CONTACT = "slide_contact";
    public static final String LOGIN_FROM_TO_EMOTION_SHOP = "to_emotion_shop";

    /**
     * Login state as last rendered by updateContent; checkLoginStateChanged compares it with
     * LoginUtil.isLogged() to decide whether to redraw.
     */
    private static final int LOGIN_STATE_UNKNOW = -1;
    private static final int LOGIN_STATE_UNLOGIN = 0;
    private static final int LOGIN_STATE_LOGIN = 1;

    /**
     * Delay in milliseconds between closing the drawer and starting the destination passed to
     * UiThreadExecutor.execute, so the close can begin before a new screen is started.
     */
    public static final int OPEN_DELAY = 120;

    /**
     * Starts as unknown, so the first checkLoginStateChanged after init always redraws unless
     * updateContent has already recorded a real state.
     */
    private int mLoginState = LOGIN_STATE_UNKNOW;

    /**
     * Parsed in doInit from the stored JSON preference; when its clkUrl is non-empty, tapping the
     * drawer image opens that link instead of the share page.
     */
    private DrawerOperationMessage mDrawerOperationMessage;

    public PersonLeftDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public PersonLeftDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonLeftDrawer(Context context) {
        super(context);
        init();
    }

    /**
     * The context is cast to TPDTabActivity, so inflating this view under any other context throws
     * ClassCastException. No layout work happens here; it is deferred until the activity's
     * initLeftDrawerSignal emits.
     */
    private void init() {

        ((TPDTabActivity) getContext()).getSignalCenter().initLeftDrawerSignal.subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        CustomLogUtil.keyEventLog(PersonLeftDrawer.this, "init");
                        // Builds the layout on the UI thread 100 ms after the signal, because
                        // views may only be touched from that thread.
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                CustomLogUtil.keyEventLog(PersonLeftDrawer.this, "doInit");
                                TLog.i("PerformanceMonitor", "  LeftDrawer.doInit.begin");
                                doInit();
                                TLog.i("PerformanceMonitor", "  LeftDrawer.doInit.end");
                            }
                        }, 100L);
                    }
                }
        );

    }

    private void doInit() {
        // The signal may emit more than once; without this guard every emission would inflate
        // another copy of the layout into this view.
        if (finishInit) return;
        View.inflate(getContext(), R.layout.vx, this);

        mNickNameTextView = (TextView) findViewById(R.id.bb4);
        TextView contact = (TextView) findViewById(R.id.bb7);
        TextView emotion = (TextView) findViewById(R.id.bb_);
        TextView settings = (TextView) findViewById(R.id.bbb);
        TextView skin = (TextView) findViewById(R.id.bbd);
        ImageView drawerImage = (ImageView) findViewById(R.id.bbe);
        contact.setTypeface(TouchPalTypeface.ICON2_V6);
        emotion.setTypeface(TouchPalTypeface.ICON2_V6);
        settings.setTypeface(TouchPalTypeface.ICON3_V6);
        skin.setTypeface(TouchPalTypeface.ICON2_V6);
        mShadow = (CircleView) findViewById(R.id.bax);
        mShadow.setEnabled(false);
        mShadow.setColor(getResources().getColor(R.color.white));
        // Draws a white circle with a semi-transparent black shadow behind the avatar;
        // updateContent shows it only while logged in.
        mShadow.addShadow(0, DimentionUtil.getDimen(R.dimen.a2k), DimentionUtil.getDimen(R.dimen.a19), getResources().getColor(R.color.black_transparency_200));
        mNumber = (TextView) findViewById(R.id.bb5);
        mPersonProfileTextLayout = (LinearLayout) findViewById(R.id.bb3);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks so they don't reach the views behind the drawer
            }
        });

        // Closes the drawer right away, then opens the host user's profile after OPEN_DELAY and
        // records the click under "person_info".
        mPersonProfileTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParentActivity != null) {
                    mParentActivity.closeLeftLayout();
                }
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ProfileUtil.startPersonProfile(ModelManager.getContext(), ContactManager.getInst().getHostUserId());
                    }
                }, OPEN_DELAY);
                StatRecorder.record("EV_PROFILE", "EV_PROFILE_LEFT_DRAWER_CLICK", "person_info");
            }
        });

        mLoginButton = (TextView) findViewById(R.id.bb8);
        // Starts the login flow with the slide_contact source tag after the drawer has had
        // OPEN_DELAY ms to close.
        mLoginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mParentActivity != null) {
                    mParentActivity.closeLeftLayout();
                }
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AccountUtil.login(getContext(), LOGIN_FROM_SLIDE_CONTACT);
                    }
                }, OPEN_DELAY);
                StatRecorder.record("EV_PROFILE", "EV_PROFILE_LEFT_DRAWER_CLICK", "login");
            }
        });

        mNotDetailLayout = (LinearLayout) findViewById(R.id.bb6);
        // This listener is replaced by the one set on the same view further down, because a view
        // keeps only one click listener.
        mNotDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mParentActivity != null) {
                    mParentActivity.closeLeftLayout();
                }
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ProfileUtil.startPersonProfile(ModelManager.getContext(), ContactManager.getInst().getHostUserId());
                    }
                }, OPEN_DELAY);
                StatRecorder.record("EV_PROFILE", "EV_PROFILE_LEFT_DRAWER_CLICK", "person_info");
            }
        });

        LinearLayout skinLayout = (LinearLayout) findViewById(R.id.bb9);
        LinearLayout emotionLayout = (LinearLayout) findViewById(R.id.bba);
        LinearLayout settingsLayout = (LinearLayout) findViewById(R.id.bbc);

        mUnsetImageLayout = (RelativeLayout) findViewById(R.id.bay);
        ImageView imgLayout = (ImageView) mUnsetImageLayout.findViewById(R.id.baz);
        // The image for users who are logged in but have no avatar comes from SkinManager, so it
        // follows the current skin.
        imgLayout.setImageDrawable(SkinManager.getInst().getDrawable(R.drawable.me_photo));
        mLoginLayout = (CircularPhotoView) findViewById(R.id.bb0);
        mUnLoginLayout = (ImageView) findViewById(R.id.bb1);
        mRedDot = findViewById(R.id.cc);

        mUnsetImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParentActivity != null) {
                    mParentActivity.closeLeftLayout();
                }
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ProfileUtil.startPersonProfile(ModelManager.getContext(), ContactManager.getInst().getHostUserId());
                    }
                }, OPEN_DELAY);
            }
        });

        // Acts only while logged in; when logged out, a tap on the avatar neither closes the
        // drawer nor opens anything.
        mLoginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isLogged()) {
                    if (mParentActivity != null) {
                        mParentActivity.closeLeftLayout();
                    }
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ProfileUtil.startPersonProfile(ModelManager.getContext(), ContactManager.getInst().getHostUserId());
                        }
                    }, OPEN_DELAY);
                }
            }
        });

        // Replaces the listener set earlier on mNotDetailLayout. The effective behavior opens the
        // profile only while logged in and otherwise ignores the tap, and it records no statistic.
        mNotDetailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isLogged()) {
                    if (mParentActivity != null) {
                        mParentActivity.closeLeftLayout();
                    }
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ProfileUtil.startPersonProfile(ModelManager.getContext(), ContactManager.getInst().getHostUserId());
                        }
                    }, OPEN_DELAY);
                }
            }
        });

        skinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParentActivity != null) {
                    mParentActivity.closeLeftLayout();
                }
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the skin selector on tab index 1. FLAG_ACTIVITY_NEW_TASK is needed
                        // when an activity is started from a context that is not itself an
                        // Activity.
                        Intent intent = new Intent(ModelManager.getContext(), SkinSelector.class);
                        intent.putExtra("start_tab", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ModelManager.getContext().startActivity(intent);
                    }
                }, OPEN_DELAY);

                StatRecorder.record("EV_PROFILE", "EV_PROFILE_LEFT_DRAWER_CLICK", "skin");
            }
        });

        emotionLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mParentActivity != null) {
                    mParentActivity.closeLeftLayout();
                }
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Login is checked when the delayed task runs, not at tap time, so a state
                        // change during the delay decides which branch is taken.
                        if (LoginUtil.isLogged()) {
                            redirectToEmotionActivity(getContext());
                        } else {
                            AccountUtil.login(getContext(), LOGIN_FROM_TO_EMOTION_SHOP);
                        }
                    }
                }, OPEN_DELAY);

                StatRecorder.record("EV_PROFILE", "EV_PROFILE_LEFT_DRAWER_CLICK", "emoticon");
            }
        });

        settingsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParentActivity != null) {
                    mParentActivity.closeLeftLayout();
                }
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the settings screen from the model context, again with NEW_TASK.
                        // The click is recorded under "person_center", not "settings".
                        Intent intent = new Intent(ModelManager.getContext(), SettingsCommonActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ModelManager.getContext().startActivity(intent);
                    }
                }, OPEN_DELAY);

                StatRecorder.record("EV_PROFILE", "EV_PROFILE_LEFT_DRAWER_CLICK", "person_center");
            }
        });

        // Renders the account state before registering as a listener, so the first callback always
        // finds fully built views.
        updateContent();
        PersonalInfoManager.getInst().registerUserHostChangeListener(this);

        drawerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other entries, this one records its statistic before anything else
                // and closes the drawer inside the delayed task rather than immediately.
                StatRecorder.record("path_invitepage_summary", "left_drawer_invitepage_click", 1);
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mParentActivity != null) {
                            mParentActivity.closeLeftLayout();
                        }

                        // A non-empty clkUrl from the operation message opens that link in the
                        // in-app web page; otherwise the share page opens with the ContactFriend
                        // source.
                        if (mDrawerOperationMessage != null && !TextUtils.isEmpty(mDrawerOperationMessage.clkUrl)) {
                            Intent intent = IntentUtil.viewLinkInOurWebPage(mDrawerOperationMessage.clkUrl, null, false, false, false);
                            getContext().startActivity(intent);
                        } else {
                            ShareUtil.launchSharePage(getContext(), "ContactFriend");
                        }
                    }
                }, OPEN_DELAY);

            }
        });
        // finishInit must be true before checkLoginStateChanged runs, or that call would return at
        // its guard. Because updateContent has just set mLoginState, the check redraws only if
        // login changed in between, but it still calls loginAndes.
        finishInit = true;
        checkLoginStateChanged();

        // The drawer image keeps its layout default unless a stored operation message parses and
        // carries a non-empty icon.
        String drawerOperationMessageStr = PrefUtil.getKeyString("DrawerOperationManager_DATA_KEY", null);
        TLog.d(TAG, "init drawerOperationMessageStr=[%s]", drawerOperationMessageStr);
        if (TextUtils.isEmpty(drawerOperationMessageStr)) {
            return;
        }

        mDrawerOperationMessage = JSON.parseObject(drawerOperationMessageStr, DrawerOperationMessage.class);
        // Covers a parse that yields no object as well as a message without an icon; either case
        // leaves the drawer image unchanged.
        if (mDrawerOperationMessage == null || TextUtils.isEmpty(mDrawerOperationMessage.icon)) {
            return;
        }

        // Loads the icon with the application context, shows a placeholder while loading and
        // disables the crossfade.
        Glide.with(TPApplication.getAppContext())
                .load(mDrawerOperationMessage.icon)
                .apply(new RequestOptions().placeholder(R.drawable.a2d).dontAnimate())
                .into(drawerImage);
    }

    /**
     * Must be called for any handler to close the drawer; while it is null, the handlers skip the
     * close and only launch their destination.
     */
    public void setParentActivity(TPDTabActivity activity) {
        mParentActivity = activity;
    }

    /**
     * Redraws the drawer from stored preferences and the cached user meta info. It touches views
     * assigned in doInit, so it needs those views to exist. The user id defaults to an empty
     * string when none is stored.
     */
    public void updateContent() {
        String userId = PrefEssentialUtil.getKeyString("account_user_id", "");
        UserMetaInfo userMetaInfo = UserMetaInfoManager.getInst().getUserMetaInfoByUserId(userId);

        TLog.i(TAG, "updateContent : userId=[%s], userMetaInfo=[%s]", userId, userMetaInfo);

        if (LoginUtil.isLogged()) {

            TLog.d(TAG, "updateContent 1:");
            mLoginState = LOGIN_STATE_LOGIN;

            // Logged in without an avatar path: shows the placeholder image and the red dot that
            // prompts the user to set one.
            if (userMetaInfo == null || TextUtils.isEmpty(userMetaInfo.userAvatarPath)) {
                mUnLoginLayout.setVisibility(View.INVISIBLE);
                mUnsetImageLayout.setVisibility(View.VISIBLE);
                mLoginLayout.setVisibility(View.INVISIBLE);
                // no avatar set yet: show the placeholder and the red dot hint
                mRedDot.setVisibility(View.VISIBLE);
            } else {
                TLog.d(TAG, "updateContent 2:");
                // Starts an avatar load into mLoginLayout and shows that view while hiding the
                // other two image views.
                mAvatarCount = 0;
                loadAvatar(userMetaInfo.userAvatarPath);
                mLoginLayout.setVisibility(View.VISIBLE);
                mUnsetImageLayout.setVisibility(View.INVISIBLE);
                mUnLoginLayout.setVisibility(View.INVISIBLE);
                mRedDot.setVisibility(View.GONE);
            }
            mPersonProfileTextLayout.setVisibility(View.VISIBLE);
            mLoginButton.setVisibility(View.GONE);
            mShadow.setVisibility(View.VISIBLE);
        } else {
            mLoginState = LOGIN_STATE_UNLOGIN;
            mUnLoginLayout.setVisibility(View.VISIBLE);
            mUnsetImageLayout.setVisibility(View.INVISIBLE);
            mLoginLayout.setVisibility(View.INVISIBLE);
            mPersonProfileTextLayout.setVisibility(View.GONE);
            mLoginButton.setVisibility(View.VISIBLE);
            mRedDot.setVisibility(View.GONE);
            mShadow.setVisibility(View.GONE);
        }
        // Falls back to a string resource when there is no meta info or the nickname is empty.
        if (userMetaInfo != null && !TextUtils.isEmpty(userMetaInfo.userNickname)) {
            mNickNameTextView.setText(userMetaInfo.userNickname);
        } else {
            mNickNameTextView.setText(getResources().getString(R.string.as7));
        }
        mNickNameTextView.getPaint().setFakeBoldText(true);

        // The incomplete-profile prompt is hidden only when meta info exists and reports
        // isCompleteRequired(); with no meta info it is always shown.
        if (userMetaInfo != null && userMetaInfo.isCompleteRequired()) {
            mNotDetailLayout.setVisibility(View.GONE);
        } else {
            mNotDetailLayout.setVisibility(View.VISIBLE);
        }

        // The number view is written only when a number is stored, so an empty value leaves
        // whatever text it already had.
        String number = PrefEssentialUtil.getKeyString("touchpal_phonenumber_account", "");
        if (!TextUtils.isEmpty(number)) {
            mNumber.setText(getNormalNumber(number));
        }
    }

    /**
     * Removes every "+86" in the string, not just a leading one; for example "+8612345" becomes
     * "12345". A null input is returned as null.
     */
    private String getNormalNumber(String originNumber) {
        return originNumber != null && originNumber.contains("+86") ? originNumber.replace("+86", "") : originNumber;
    }

    /**
     * Loads with both disk and memory caching turned off. The request signature comes from a
     * preference value, with "default" when that value is unset.
     */
    private void loadAvatar(final String avatar) {
        TLog.d(TAG, "loadAvatar 1: avatar=[%s]", avatar);

        final String signatureKey = "bibi_profile_head_signature";
        Glide.with(TPApplication.getAppContext())
                .load(avatar)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .signature(new ObjectKey(PrefUtil.getKeyString(signatureKey, "default"))))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        TLog.d(TAG, "loadAvatar : onException e=[%s]", e);
                        if (e != null) {
                            TLog.printStackTrace(e);
                        }

                        // fall back to fetching the avatar directly
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                try {
                                    // Any exception from the direct fetch is only printed; the
                                    // bitmap stays null and the view is left as Glide left it.
                                    bitmap = BitmapUtil.getBitmapFromOnlineUrl(avatar);
                                } catch (Exception fetchError) {
                                    fetchError.printStackTrace();
                                }

                                final Bitmap result = bitmap;
                                if (result != null) {
                                    // The decoded bitmap is set on the UI thread because it is
                                    // produced on the background thread.
                                    UiThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLoginLayout.setImageBitmap(result);
                                        }
                                    });
                                }
                            }
                        }, BackgroundExecutor.ThreadType.NETWORK);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into mLoginLayout
                        // itself.
                        return false;
                    }
                })
                .into(mLoginLayout);
    }

    public static void redirectToEmotionActivity(final Context context) {

    }

    @Override
    public void onUserHostChange(boolean needRefreshIcon) {
        TLog.d(TAG, "onUserHostChange : needRrefreshIcon=[%b]", needRefreshIcon);
        updateContent();
    }

    /**
     * Redraws when the state is still unknown or differs from LoginUtil.isLogged(), for example
     * when a cached LOGIN meets a logged-out user. Past the finishInit guard, loginAndes is called
     * every time, whether or not anything was redrawn.
     */
    public void checkLoginStateChanged() {
        if (!finishInit) {
            return;
        }
        if (mLoginState == LOGIN_STATE_UNKNOW) {
            TLog.i("chao", "check login state unknown");
            updateContent();
        } else if (mLoginState == LOGIN_STATE_LOGIN && !LoginUtil.isLogged()) {
            TLog.i("chao", "check login state unknown");
            updateContent();
        } else if (mLoginState == LOGIN_STATE_UNLOGIN && LoginUtil.isLogged()) {
            TLog.i("chao", "check login state unknown");
            updateContent();
        }

        new AndesLoginHandler().loginAndes(TAG);
    }

    /**
     * Undoes the listener registration made in doInit, so the manager stops calling updateContent
     * on this view.
     */
    public void destroy() {
        PersonalInfoManager.getInst().unregisterUserHostChangeListener(this);
    }
}
