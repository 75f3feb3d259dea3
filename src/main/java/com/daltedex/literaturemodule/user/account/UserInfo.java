/*
 * Holds a user's avatar, id, token and nickname for Gson and Java serialization, and builds one
 * from a server result.
 */
package com.daltedex.literaturemodule.user.account;

import android.text.TextUtils;

import com.daltedex.literaturemodule.data.net.module.account.UserInfoResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    @SerializedName("avatar")
    public String avatar;

    @SerializedName("userId")
    public String userId;

    @SerializedName("token")
    public String token;

    @SerializedName("nickname")
    public String nickname;


    /**
     * A null result gives null. Only avatar and nickname are filled, so userId and token stay
     * null. An empty nickname is replaced by a fixed prefix plus six digits taken from the current
     * time.
     */
    public static UserInfo convert(UserInfoResult result) {
        if (result == null) return null;
        UserInfo userInfo = new UserInfo();
        userInfo.avatar = result.userImage;

        String time4 = String.valueOf(System.currentTimeMillis());
        // This keeps the six digits before the last two; e.g. "1234567890123" gives "678901".
        time4 = String.valueOf(time4).substring(time4.length() - 8, time4.length() - 2);
        userInfo.nickname = TextUtils.isEmpty(result.nickName) ? "书友" + time4 : result.nickName;
        return userInfo;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "avatar='" + avatar + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
