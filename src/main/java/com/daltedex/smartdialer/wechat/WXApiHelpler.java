package com.daltedex.smartdialer.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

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

    /**
     * Sends a web page to a WeChat chat, or to Moments when timeline is true, with the picture as
     * its thumbnail; the tag names the share in WeChat's answer. False when WeChat doesn't take it.
     */
    public boolean shareUrl(String url, String title, String content, Bitmap bitmap, boolean timeline, String tag) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        if (bitmap != null && !bitmap.isRecycled()) {
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = tag;
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return mApi.sendReq(req);
    }
}
