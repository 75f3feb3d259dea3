package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.account.AccountUtil;

/**
 * Whether the user has logged in to the host's account.
 */
public class LoginUtil {

    public static boolean isLogged() {
        return AccountUtil.isLogged();
    }
}
