/*
 * Builds an invite link once in onCreate, shows it, and wires the page's buttons to share it: back
 * closes the page, two buttons send it to WeChat as a webpage message (chat or Moments), and two
 * send it as text through an SMS app or a system chooser. The link lives in mLink, which every
 * click handler reads. WeChat shares go through shareToWeChat, which stops with a toast when
 * WeChat is not installed. The other shares go through start, which stops with a toast when no app
 * can take the intent.
 */
package com.daltedex.smartdialer.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.pref.Configs;
import com.light.novel.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The invite page: the invite link (on the host's server, with the inviter's id) and its channels:
 * WeChat friends and Moments (through WeChat's open SDK), a text message, or any app that shares
 * text.
 */
public class SharePageActivity extends TPBaseActivity {
    /**
     * Intent extra naming where the invite was opened from; it is copied into the link's from
     * parameter.
     */
    public static final String EXTRA_FROM = "from";

    /**
     * Full invite URL, set once in onCreate and reused by the displayed text and all share
     * channels.
     */
    private String mLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_page);
        String inviter = ContactManager.getInst().getHostUserId();
        // Both values are URL-encoded so characters like & or spaces can't split the query; the
        // inviter parameter is left off entirely when the host user id is null.
        mLink = Configs.HTTP_TOUCHLIFE_HOST + "/page/invite.html?from=" + Uri.encode(getIntent().getStringExtra(EXTRA_FROM))
                + (inviter == null ? "" : "&inviter=" + Uri.encode(inviter));
        ((TextView) findViewById(R.id.share_page_link)).setText(mLink);
        findViewById(R.id.share_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share_page_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXSceneSession sends to a single chat, WXSceneTimeline below posts to Moments;
                // the message content is the same.
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
            }
        });
        findViewById(R.id.share_page_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        findViewById(R.id.share_page_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: scheme with no number opens an SMS app with an empty recipient, and
                // sms_body pre-fills the text.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", getString(R.string.share_page_text) + " " + mLink);
                start(intent);
            }
        });
        findViewById(R.id.share_page_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_page_text) + " " + mLink);
                // The chooser lists every app that accepts plain text; the same text plus link as
                // the SMS body is sent.
                start(Intent.createChooser(intent, getString(R.string.share_page_title)));
            }
        });
    }

    private void shareToWeChat(int scene) {
        // A fresh API object is made on each tap with the app id from resources; the installed
        // check comes before any message is built.
        IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, R.string.share_page_no_wechat, Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = mLink;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = getString(R.string.share_page_title);
        message.description = getString(R.string.share_page_text);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each request's transaction string differ, e.g.
        // invite followed by the tap's timestamp.
        req.transaction = "invite" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private void start(Intent intent) {
        // Without this check startActivity would throw ActivityNotFoundException when no installed
        // app handles the intent.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.share_page_no_app, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(intent);
    }
}
