package com.daltedex.andes.actionmanager.personalinfo;

/**
 * Hears that the host user (who is signed in, or their profile) changed.
 */
public interface UserHostChangeListener {
    void onUserHostChange(boolean needRefreshIcon);
}
