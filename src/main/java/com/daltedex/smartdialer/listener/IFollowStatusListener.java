package com.daltedex.smartdialer.listener;

/**
 * Told when the host user follows or unfollows a user (status 1 followed, 0 not).
 */
public interface IFollowStatusListener {
    void onFollowStatusChange(int status, String userId);
}
