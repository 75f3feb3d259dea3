package com.daltedex.smartdialer.websearch;

import com.daltedex.literaturemodule.global.SPUtil;

/**
 * The host's view of the signed-in device: its auth token is the one activation stored.
 */
public class WebSearchLocalAssistant {

    public static String getAuthToken() {
        return SPUtil.getInst().getAuthToken();
    }
}
