package com.daltedex.smartdialer.utils;

import android.content.Intent;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;

/**
 * Intents for the host's own pages.
 */
public class IntentUtil {

    /**
     * The in-app browser (commercial.web.BrowserActivity) on the link. The title and the three flags
     * (full screen, share, title bar) name what the host's old web page offered; the browser shows
     * the page's own title and has none of them.
     */
    public static Intent viewLinkInOurWebPage(String url, String title, boolean fullScreen, boolean share,
                                              boolean hideTitleBar) {
        Intent intent = new Intent(TPApplication.getAppContext(), BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
