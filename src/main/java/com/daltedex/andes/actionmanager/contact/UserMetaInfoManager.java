package com.daltedex.andes.actionmanager.contact;

import android.text.TextUtils;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.user.account.AccountManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

/**
 * Users' profiles, asked of the host's server. The host user without a profile there has the signed-in
 * account's nickname.
 */
public class UserMetaInfoManager {
    private static final String TAG = "UserMetaInfoManager";
    private static final UserMetaInfoManager sInst = new UserMetaInfoManager();

    public static UserMetaInfoManager getInst() {
        return sInst;
    }

    /**
     * The user's profile, or null when there is no such user or no answer. Waits for the server:
     * call it off the main thread.
     */
    public UserMetaInfo getUserMetaInfoByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            BaseResponse<UserMetaInfo> response = NetHandler.getInst().fetchUserMetaInfo(userId).toBlocking().first();
            if (response != null && response.resultCode == 2000 && response.result != null) {
                return response.result;
            }
        } catch (RuntimeException e) {
            TLog.e(TAG, "getUserMetaInfoByUserId : %s", e);
        }
        if (!TextUtils.equals(userId, ContactManager.getInst().getHostUserId())) {
            return null;
        }
        UserMetaInfo meta = new UserMetaInfo();
        meta.userId = userId;
        AccountManager accountManager = AccountManager.getInst();
        meta.userNickname = accountManager == null ? null : accountManager.getUserInfo();
        return meta;
    }
}
