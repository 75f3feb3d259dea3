/*
 * Finds WeChat through Android's account system. One method returns the first account of WeChat's
 * account type, the other the sync adapter registered for that same type. Both return null when
 * nothing matches.
 */
package com.daltedex.smartdialer.wechat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.SyncAdapterType;

import com.daltedex.smartdialer.TPApplication;

/**
 * WeChat's account on this device and the sync adapter that syncs it.
 */
public class WXUtil {
    private static final String ACCOUNT_TYPE = "com.tencent.mm.account";

    public static Account getWXAccount() {
        Account[] accounts = AccountManager.get(TPApplication.getAppContext()).getAccountsByType(ACCOUNT_TYPE);
        // When there are several accounts of this type, only the first one in the array is used.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static SyncAdapterType getWXSyncAdapter() {
        for (SyncAdapterType type : ContentResolver.getSyncAdapterTypes()) {
            if (ACCOUNT_TYPE.equals(type.accountType)) {
                return type;
            }
        }
        return null;
    }
}
