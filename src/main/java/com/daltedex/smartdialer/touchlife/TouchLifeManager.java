package com.daltedex.smartdialer.touchlife;

import android.text.TextUtils;

import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

/**
 * The host's service pages.
 */
public class TouchLifeManager {

    /**
     * The address to open for a page link: a path is on the host's server; the "{token}" mark is
     * the user's token.
     */
    public static String parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String full = url.startsWith("/") ? Configs.HTTP_TOUCHLIFE_HOST + url : url;
        return full.replace("{token}", String.valueOf(WebSearchLocalAssistant.getAuthToken()));
    }
}
