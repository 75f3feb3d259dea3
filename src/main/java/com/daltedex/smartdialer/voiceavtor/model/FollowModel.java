package com.daltedex.smartdialer.voiceavtor.model;

/**
 * One user in the following list: who it is, where the follow came from, and the follow state
 * (0 not followed, 1 followed both ways, 2 followed by me).
 */
public class FollowModel {
    private String userId;
    private String nickName;
    private String headImageUrl;
    private String from;
    private int follow;

    public FollowModel(String userId, String nickName, String headImageUrl, String from, int follow) {
        this.userId = userId;
        this.nickName = nickName;
        this.headImageUrl = headImageUrl;
        this.from = from;
        this.follow = follow;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getFrom() {
        return from;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
