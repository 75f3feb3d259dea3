package com.daltedex.smartdialer.inappmessage;

import android.content.Context;

import com.daltedex.presentation.sdk.PresentationManager;
import com.daltedex.presentation.service.toast.DummyToast;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

/**
 * The host's link to the in-app message (presentation) SDK: set up once with init, then passes
 * what the user does with a toast to the SDK.
 */
public class PresentationClient {
    private static PresentationClient sInstance;

    private PresentationClient() {
    }

    /** The token with which the SDK asks for the user's messages. */
    public static String getAuthToken() {
        return WebSearchLocalAssistant.getAuthToken();
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    /** Sets up the SDK; once done, the receiver's pending toast actions run (MESSAGE_READY). */
    public static synchronized void init(Context context) {
        if (sInstance != null) {
            return;
        }
        PresentationManager.initialize(context);
        PresentationManager.onUserTokenUpdated(getAuthToken());
        sInstance = new PresentationClient();
        context.sendBroadcast(new android.content.Intent("com.daltedex.presentation.action.MESSAGE_READY")
                .setPackage(context.getPackageName()));
    }

    public static synchronized PresentationClient getInstance() {
        return sInstance;
    }

    public DummyToast getDummyToast() {
        return PresentationManager.getDummyToast();
    }

    public void showToast(String id) {
        PresentationManager.showToast(id);
    }

    public void clickToast(String id) {
        PresentationManager.clickToast(id);
    }

    public void closeToast(String id) {
        PresentationManager.closeToast(id);
    }

    public void saveData() {
        PresentationManager.saveData();
    }
}
