package com.daltedex.andes.actionmanager;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.literaturemodule.user.account.AccountManager;
import com.daltedex.literaturemodule.user.account.UserInfo;
import com.google.gson.Gson;

/**
 * The host user's own contact: the signed-in account's id and avatar.
 */
public class ContactManager {
    private static volatile ContactManager sInst;

    public static ContactManager getInst() {
        if (sInst == null) {
            synchronized (ContactManager.class) {
                if (sInst == null) {
                    sInst = new ContactManager();
                }
            }
        }
        return sInst;
    }

    /**
     * The host user's contact; its fields are empty while nobody is signed in.
     */
    public ContactItem getHostContactItem() {
        UserInfo info = readUserInfo();
        return info == null ? new ContactItem(null, null) : new ContactItem(info.userId, info.avatar);
    }

    /**
     * The account's user id; while the account info holds none, the id the host signed in with.
     */
    public String getHostUserId() {
        String userId = getHostContactItem().getUserId();
        if (TextUtils.isEmpty(userId) && AccountUtil.isLogged()) {
            userId = AccountUtil.getAccountUserId();
        }
        return userId;
    }

    private UserInfo readUserInfo() {
        AccountManager accountManager = AccountManager.getInst();
        String json = accountManager == null ? null : accountManager.getUserInfo();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class ContactItem {
        private final String mUserId;
        private final String mAvatarPath;

        ContactItem(String userId, String avatarPath) {
            mUserId = userId;
            mAvatarPath = avatarPath;
        }

        public String getUserId() {
            return mUserId;
        }

        public String getAvatarPath() {
            return mAvatarPath;
        }
    }
}
