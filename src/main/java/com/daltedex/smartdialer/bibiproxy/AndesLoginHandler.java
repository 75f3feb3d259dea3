package com.daltedex.smartdialer.bibiproxy;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.sdk.TPSDKClientImpl;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.LoginUtil;

/**
 * Keeps the messaging client signed in as the host user: in while the account is, out when not.
 */
public class AndesLoginHandler {
    private static final String TAG = "AndesLoginHandler";

    public void loginAndes(String from) {
        String userId = LoginUtil.isLogged() ? ContactManager.getInst().getHostUserId() : null;
        TLog.i(TAG, "loginAndes from=%s user=%s", from, userId);
        TPSDKClientImpl.getInstance().setUser(userId);
    }
}
