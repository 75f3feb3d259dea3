package com.daltedex.andes.actionmanager.contact;

import android.text.TextUtils;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.literaturemodule.user.account.AccountManager;
import com.daltedex.literaturemodule.user.account.UserInfo;
import com.google.gson.Gson;

/**
 * Users' names and avatars; the host user's come from the signed-in account.
 */
public class UserMetaInfoManager {
    private static final UserMetaInfoManager sInst = new UserMetaInfoManager();

    public static UserMetaInfoManager getInst() {
        return sInst;
    }

    /**
     * The user's info; only the host user's is known here, another user gets just the id.
     */
    public UserMetaInfo getUserMetaInfoByUserId(String userId) {
        UserMetaInfo meta = new UserMetaInfo();
        meta.userId = userId;
        if (userId == null || !TextUtils.equals(userId, ContactManager.getInst().getHostUserId())) {
            return meta;
        }
        AccountManager accountManager = AccountManager.getInst();
        String json = accountManager == null ? null : accountManager.getUserInfo();
        if (!TextUtils.isEmpty(json)) {
            UserInfo info = new Gson().fromJson(json, UserInfo.class);
            if (info != null) {
                meta.userNickname = info.nickname;
                meta.userAvatarPath = info.avatar;
            }
        }
        return meta;
    }
}
