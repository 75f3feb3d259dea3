/*
 * Relays account events to host-change listeners. The singleton is built when the class loads, and
 * its constructor registers one account listener. A login success or a logout success makes it
 * call every registered UserHostChangeListener with needRefreshIcon true. A cancelled login
 * (onLoginExitByUser) notifies no one.
 */
package com.daltedex.andes.actionmanager.personalinfo;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the host user changes: a login or a logout of the account.
 */
public class PersonalInfoManager {
    private static final PersonalInfoManager sInst = new PersonalInfoManager();

    /**
     * A copy-on-write list lets notifyChange iterate while listeners register or unregister, even
     * from inside a callback, without a ConcurrentModificationException.
     */
    private final List<UserHostChangeListener> mListeners = new CopyOnWriteArrayList<>();

    private PersonalInfoManager() {
        AccountUtil.registerListener(new IAccountListener() {
            @Override
            public void onLoginSuccess(String loginFrom) {
                notifyChange();
            }

            @Override
            public void onLoginExitByUser(String loginFrom, int resultCode) {
            }

            @Override
            public void onLogoutSuccess(boolean pushLogout) {
                notifyChange();
            }
        });
    }

    public static PersonalInfoManager getInst() {
        return sInst;
    }

    public void registerUserHostChangeListener(UserHostChangeListener listener) {
        // The contains check keeps a listener from being added twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterUserHostChangeListener(UserHostChangeListener listener) {
        mListeners.remove(listener);
    }

    private void notifyChange() {
        for (UserHostChangeListener listener : mListeners) {
            listener.onUserHostChange(true);
        }
    }
}
