package com.daltedex.andes.model.metainfo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's profile as the host's server keeps it: nickname, avatar, gender, age group and hometown
 * (the one only the user sees, and the one everybody sees).
 */
public class UserMetaInfo implements Serializable {
    @SerializedName("user_id")
    public String userId;

    @SerializedName("nickname")
    public String userNickname;

    @SerializedName("avatar")
    public String userAvatarPath;

    @SerializedName("gender")
    public String userGender;

    @SerializedName("agegroup")
    public String agegroup;

    @SerializedName("hometown_self_see")
    public String hometownSelfSee;

    @SerializedName("hometown_all_see")
    public String hometownAllSee;

    /** Whether the profile holds what it needs (a nickname and an avatar). */
    public boolean isCompleteRequired() {
        return !TextUtils.isEmpty(userNickname) && !TextUtils.isEmpty(userAvatarPath);
    }

    @Override
    public String toString() {
        return "UserMetaInfo{userId='" + userId + "', userNickname='" + userNickname + "', userAvatarPath='"
                + userAvatarPath + "', userGender='" + userGender + "', agegroup='" + agegroup
                + "', hometownSelfSee='" + hometownSelfSee + "', hometownAllSee='" + hometownAllSee + "'}";
    }
}
