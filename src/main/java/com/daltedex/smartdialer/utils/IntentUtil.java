package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.model.ModelManager;
import java.util.List;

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

    private static final String TAG = "IntentUtil";

    /** The host's start page on top of a cleared task (the literature module's builder). */
    public static Intent getStartupIntentClearTop(Context context) {
        return IntentUtils.getStartupIntentClearTop(context, false);
    }

    /** An SMS to the recipients (none: the user picks them) with the text filled in. */
    public static Intent getSMSIntent(Context context, List<String> recipients, String content) {
        String to = recipients == null ? "" : TextUtils.join(";", recipients);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", content);
        return intent;
    }

    /** Starts the intent from the application with the given extra flags; false if nothing takes it. */
    public static boolean startIntent(Intent intent, int flags) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        try {
            ModelManager.getContext().startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            TLog.e(TAG, "startIntent: %s", e);
            return false;
        }
    }
}
