/*
 * Turns banner-ad events into stats and navigation. A show records one stat event under the ad's
 * id. A click records another and then opens the in-app browser on the ad's URL. One eagerly
 * created instance serves every caller and holds no state.
 */
package com.daltedex.smartdialer.voiceavtor;

import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.andes.chatgroup.chatUIPage.uitools.adbanner.ChatGroupAdModel;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * The banner ads' events: each ad shown is recorded, a tapped one opens its page (if it has one) in
 * the in-app browser.
 */
public class AdBannerManager {
    private static final String TAG = "AdBannerManager";
    private static final AdBannerManager sInstance = new AdBannerManager();

    public static AdBannerManager getInstance() {
        return sInstance;
    }

    public void onAdModelShown(ChatGroupAdModel model) {
        TLog.i(TAG, "onAdModelShown model=[%s]", model);
        StatRecorder.record("path_voice_actor_ad", "banner_show", model.getAdId());
    }

    public void onAdModelClicked(ChatGroupAdModel model) {
        TLog.i(TAG, "onAdModelClicked model=[%s]", model);
        StatRecorder.record("path_voice_actor_ad", "banner_click", model.getAdId());
        // An ad without a URL still counts as clicked, because the stat is recorded before this
        // check.
        if (TextUtils.isEmpty(model.getUrl())) {
            return;
        }
        Intent intent = new Intent(TPApplication.getAppContext(), BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, model.getUrl());
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TPApplication.getAppContext().startActivity(intent);
    }
}
