package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.literaturemodule.user.account.AccountManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host account: logged in while an account user id is stored in the essential preferences.
 * The login screen (LoginActivity) stores it; logout clears it. Registered listeners hear about
 * both, on the thread that makes the change.
 */
public class AccountUtil {

    private static final String TAG = "AccountUtil";

    static final String KEY_ACCOUNT_USER_ID = "account_user_id";

    static final String EXTRA_LOGIN_FROM = "login_from";

    private static final List<IAccountListener> sListeners = new CopyOnWriteArrayList<>();

    public static boolean isLogged() {
        return !TextUtils.isEmpty(PrefEssentialUtil.getKeyString(KEY_ACCOUNT_USER_ID, ""));
    }

    /**
     * The signed-in account's id (the phone it signed in with), empty while nobody is signed in.
     */
    public static String getAccountUserId() {
        return PrefEssentialUtil.getKeyString(KEY_ACCOUNT_USER_ID, "");
    }

    /**
     * Opens the login screen; loginFrom names the caller and comes back in the listeners' calls.
     */
    public static void login(Context context, String loginFrom) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_FROM, loginFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Forgets the account at once, asks the server to end the session, then tells the listeners.
     * byUser: the user chose to log out.
     */
    public static void logout(Context context, boolean byUser) {
        TLog.i(TAG, "logout byUser=%s", byUser);
        PrefEssentialUtil.setKey(KEY_ACCOUNT_USER_ID, "");
        AccountManager.Companion.getInst().logOut();
        for (IAccountListener listener : sListeners) {
            listener.onLogoutSuccess(!byUser);
        }
    }

    public static void registerListener(IAccountListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterListener(IAccountListener listener) {
        sListeners.remove(listener);
    }

    static void onLoginSuccess(String accountUserId, String loginFrom) {
        TLog.i(TAG, "onLoginSuccess loginFrom=%s", loginFrom);
        PrefEssentialUtil.setKey(KEY_ACCOUNT_USER_ID, accountUserId);
        for (IAccountListener listener : sListeners) {
            listener.onLoginSuccess(loginFrom);
        }
    }

    static void onLoginExitByUser(String loginFrom, int resultCode) {
        TLog.i(TAG, "onLoginExitByUser loginFrom=%s, resultCode=%s", loginFrom, resultCode);
        for (IAccountListener listener : sListeners) {
            listener.onLoginExitByUser(loginFrom, resultCode);
        }
    }
}
