package com.daltedex.andes.actionmanager;

import com.daltedex.dialer.base.account.AccountUtil;

/**
 * The host user's own contact: the signed-in account's id.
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
     * The host user's contact: the id the host signed in with. The account keeps no avatar (what it
     * stores under "user_info" is the nickname), so that stays empty; so does the id while nobody is signed in.
     */
    public ContactItem getHostContactItem() {
        return new ContactItem(AccountUtil.isLogged() ? AccountUtil.getAccountUserId() : null, null);
    }

    public String getHostUserId() {
        return getHostContactItem().getUserId();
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
