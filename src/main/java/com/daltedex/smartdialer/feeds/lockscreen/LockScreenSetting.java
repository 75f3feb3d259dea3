package com.daltedex.smartdialer.feeds.lockscreen;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.Controller;

/**
 * Whether the lock screen runs: the experiment must show it, the server's switch
 * ("lockscreen_switch") must not have turned it off, and the user must have it on.
 */
public class LockScreenSetting {
    private static final LockScreenSetting sInstance = new LockScreenSetting();

    public static LockScreenSetting getInstance() {
        return sInstance;
    }

    public boolean isLockScreenEnable() {
        return Controller.canShow(Controller.KEY_LOCKSCREEN_SHOW)
                && PrefUtil.getKeyBoolean("lockscreen_switch", true)
                && LockScreenUtil.isOpen();
    }
}
