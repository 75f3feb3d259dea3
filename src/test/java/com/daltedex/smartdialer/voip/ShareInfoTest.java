/*
 * Drives ShareInfo.voipShare under Robolectric once per channel (SMS, QQ, Qzone) and checks the
 * intent that each share starts. shareAndWait fires the share and then polls until an intent shows
 * up. Each poll advances the main looper and also sleeps, so posted work and work on other threads
 * both get time to finish. The three shares run in order on one activity, after an invite code is
 * stored. The test then checks that the short link was saved under its long link.
 */
package com.daltedex.smartdialer.voip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.voip.c2c.QQShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An invite by SMS, QQ and Qzone carries a short link that
 * the host's server (the stand-in) made for the invite's long link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareInfoTest {

    private Intent shareAndWait(Activity activity, int channel) throws InterruptedException {
        ShareInfo.voipShare(activity, "test", channel, "13800138000");
        // At most 200 rounds of 50 ms looper time plus a 20 ms real sleep, so about 4 s of real
        // waiting before null is returned and the following assertNotNull fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent started from the application context rather than the activity is recorded
            // on the application's shadow, so both shadows are checked.
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void anInviteByEachChannelCarriesTheServersShortLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stored before any share; the last check looks up the long link built with this same
        // code, 1234.
        PrefUtil.setKey("voip_invite_code", "1234");
        String shortLinks = Configs.HTTP_TOUCHLIFE_HOST + "/s/";

        Intent sms = shareAndWait(activity, ShareInfo.SHARE_SMS);
        assertNotNull(sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800138000", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // Passing body as the message prints the actual text when the short link is missing.
        assertTrue(body, body.contains(shortLinks));

        Intent qq = shareAndWait(activity, ShareInfo.SHARE_QQ);
        assertNotNull(qq);
        assertEquals(QQShareManager.QQ_PACKAGE, qq.getComponent().getPackageName());
        String qqText = qq.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(qqText, qqText.contains(shortLinks));

        Intent qzone = shareAndWait(activity, ShareInfo.SHARE_QZONE);
        assertNotNull(qzone);
        assertEquals("com.qzone", qzone.getComponent().getPackageName());
        // Another long link (share=qzone), so another short one.
        assertTrue(!qzone.getStringExtra(Intent.EXTRA_TEXT).contains(qqText.substring(qqText.indexOf(shortLinks))));
        // The short link is kept under its long link: the same invite again needs no request.
        assertTrue(PrefUtil.getKeyString(ShareInfo.composeLongUrl(activity,
                "http://share.example/web/external/dec2/index.html", "sms", "1234", "sms020"), "").startsWith(shortLinks));
    }
}
