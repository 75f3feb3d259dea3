package com.daltedex.smartdialer.retrofit.model.profile;

import com.google.gson.annotations.SerializedName;

/**
 * A new avatar, sent as the image's base64 text.
 */
public class ProfileAvatar {
    @SerializedName("avatar")
    public String avatar;

    public ProfileAvatar(String avatar) {
        this.avatar = avatar;
    }
}
