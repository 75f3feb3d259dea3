package com.daltedex.andes.actionmanager.contact;

import android.text.TextUtils;

import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.literaturemodule.user.account.AccountManager;
import com.daltedex.literaturemodule.user.account.UserInfo;
import com.google.gson.Gson;

/**
 * Profile basics by user id. The host user's come from the signed-in account (its nickname and
 * avatar); no other user's are kept on this device.
 */
public class UserMetaInfoManager {
    private static final UserMetaInfoManager sInst = new UserMetaInfoManager();

    public static UserMetaInfoManager getInst() {
        return sInst;
    }

    /** The user's profile basics, or null when not known. */
    public UserMetaInfo getUserMetaInfoByUserId(String userId) {
        if (TextUtils.isEmpty(userId) || !AccountUtil.isLogged()) {
            return null;
        }
        AccountManager accountManager = AccountManager.getInst();
        String json = accountManager == null ? null : accountManager.getUserInfo();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        UserInfo info;
        try {
            info = new Gson().fromJson(json, UserInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (info == null) {
            return null;
        }
        UserMetaInfo meta = new UserMetaInfo();
        meta.userId = userId;
        meta.userNickname = info.nickname;
        meta.userAvatarPath = info.avatar;
        return meta;
    }
}
