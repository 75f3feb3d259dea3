package com.daltedex.dialer.base.baseutil;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

/**
 * Holds what the app tells the host's base utilities about itself (context, channel, debug flags,
 * how requests are made).
 */
public class BaseUtil {

    public interface IAdapter {
        Context getAppContext();

        String getChannelCode();

        boolean isDebugMode();

        String getSimPhoneNumber();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();

        ArrayList<String> getWS2ProxyAddress();

        LooopRequestConfig getLooopConfig();

        String getLoginSecret();

        boolean isStrictDebugMode();

        boolean isDebugServer();
    }

    private static IAdapter sAdapter;

    public static void init(IAdapter adapter) {
        sAdapter = adapter;
    }

    public static IAdapter getAdapter() {
        return sAdapter;
    }
}
