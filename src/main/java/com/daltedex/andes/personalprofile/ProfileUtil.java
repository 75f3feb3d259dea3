package com.daltedex.andes.personalprofile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.MainTabHelper;
import com.light.novel.R;

/**
 * Opens a user's profile. The host user's profile is the main page's mine tab; another user's
 * profile page is not part of this program: the user is told so, and the request is logged.
 */
public class ProfileUtil {
    private static final String TAG = "ProfileUtil";

    /** from: where the page is opened from (8: the nearby page). */
    public static void startProfileWithFrom(final Context context, final String userId, final int from) {
        TLog.i(TAG, "startProfileWithFrom : userId=[%s], from=[%d]", userId, from);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(context, context.getString(R.string.nearby_no_profile_page));
            }
        });
    }

    public static void startPersonProfile(Context context, String userId) {
        if (!TextUtils.equals(userId, ContactManager.getInst().getHostUserId())) {
            startProfileWithFrom(context, userId, 0);
            return;
        }
        Intent intent = IntentUtils.getStartupIntentClearTop(context, false);
        if (intent != null) {
            intent.putExtra("slide", MainTabHelper.MAIN_TAB_MINE);
            context.startActivity(intent);
        }
    }
}
