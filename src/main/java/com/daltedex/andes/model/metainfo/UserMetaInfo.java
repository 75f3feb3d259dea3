package com.daltedex.andes.model.metainfo;

/**
 * A user's name and avatar as the host shows them.
 */
public class UserMetaInfo {
    public String userId;
    public String userNickname;
    public String userAvatarPath;
}
