package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.literaturemodule.utils.ChannelCodeUtil;

/**
 * The host's channel code: the one the app's manifest names (read by the literature module's
 * ChannelCodeUtil, which falls back to its default code).
 */
public class ChannelCodeUtils {

    public static String getChannelCode(Context context) {
        return ChannelCodeUtil.INSTANCE.getChannelCode();
    }
}
