package com.daltedex.smartdialer.utils;

import android.content.Intent;

import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.model.ModelManager;

/**
 * Intents of the host's pages.
 */
public class IntentUtil {
    /**
     * The app's own web page showing url. The title, and whether the page shows a title bar, a
     * share button and the back button on its first page, are the browser's to decide.
     */
    public static Intent viewLinkInOurWebPage(String url, String title, boolean showTitle, boolean showShare,
                                              boolean showBackOnMainPage) {
        Intent intent = new Intent(ModelManager.getContext(), BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
