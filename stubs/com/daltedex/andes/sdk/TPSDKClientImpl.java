/*
 * Stand-in for the host's messaging SDK client (com.daltedex.andes.sdk), which can't be had: it
 * keeps the user it is signed in as; with no message service behind it, no message is unread.
 */
package com.daltedex.andes.sdk;

public class TPSDKClientImpl {
    private static final TPSDKClientImpl sInstance = new TPSDKClientImpl();

    private volatile String mUserId;

    public static TPSDKClientImpl getInstance() {
        return sInstance;
    }

    /** Signs the client in as userId (null: signs it out). */
    public void setUser(String userId) {
        mUserId = userId;
    }

    /** The unread conversations of the signed-in user. */
    public int getUnReadMessageCount() {
        return 0;
    }
}
