package com.daltedex.smartdialer.tools;

import android.text.TextUtils;

import com.daltedex.literaturemodule.data.net.module.account.ActivateResult;
import com.daltedex.literaturemodule.user.account.active.IActivatorCallback;
import com.daltedex.smartdialer.listener.TokenUpdateEvent;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

/**
 * The host's activation: activates again and, once the token is stored, posts TokenUpdateEvent.
 * Also called by reflection from the literature module's LiteratureInterceptor while no token is
 * stored.
 */
public class Activator {

    public static void freshActivate() {
        com.daltedex.literaturemodule.user.account.active.Activator.INSTANCE.activate(new IActivatorCallback() {
            @Override
            public void onActivate(ActivateResult result) {
                if (!TextUtils.isEmpty(WebSearchLocalAssistant.getAuthToken())) {
                    RxBus.getIns().post(new TokenUpdateEvent());
                }
            }
        });
    }
}
