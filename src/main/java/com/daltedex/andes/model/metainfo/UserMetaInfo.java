package com.daltedex.andes.model.metainfo;

import android.text.TextUtils;

/**
 * A user's profile basics: nickname and avatar.
 */
public class UserMetaInfo {
    public String userId;
    public String userNickname;
    public String userAvatarPath;

    /** Whether the profile holds what it needs (a nickname and an avatar). */
    public boolean isCompleteRequired() {
        return !TextUtils.isEmpty(userNickname) && !TextUtils.isEmpty(userAvatarPath);
    }

    @Override
    public String toString() {
        return "UserMetaInfo{userId=" + userId + ", userNickname=" + userNickname + ", userAvatarPath=" + userAvatarPath + "}";
    }
}
