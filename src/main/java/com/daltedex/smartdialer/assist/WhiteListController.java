package com.daltedex.smartdialer.assist;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Whether this user is on the white list of a feature, as the host's preferences keep it.
 */
public class WhiteListController {

    public static boolean query(String key) {
        return PrefUtil.getKeyBoolean("white_list_" + key, false);
    }
}
