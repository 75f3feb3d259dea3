package com.daltedex.smartdialer.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's link to WeChat through its open SDK: hands WeChat's callback intents to a handler.
 */
public class WXApiHelpler {
    private final IWXAPI mApi;

    public WXApiHelpler(Context context) {
        mApi = WXAPIFactory.createWXAPI(context, context.getString(com.light.novel.R.string.wx_app_id), true);
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return mApi.handleIntent(intent, handler);
    }
}
