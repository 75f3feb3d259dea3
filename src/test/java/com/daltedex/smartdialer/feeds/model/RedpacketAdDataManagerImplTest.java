/*
 * Checks one full round of RedpacketAdDataManagerImpl for a single slot type. requestRedpacketAd
 * loads one ad into the manager's per-type cache, and showRedpacketAdDialogActivity then starts
 * RedpacketAdDialogActivity with that ad and the bonus. Closing the dialog leaves the cache empty,
 * so a second call falls back to the plain red packet, which reports show and dismiss through the
 * listener. The manager comes from getInst, so both calls act on the same cache.
 */
package com.daltedex.smartdialer.feeds.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltedex.feedsnews.bean.QueryFeedsBonus;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.WebCommercialView;
import com.daltedex.smartdialer.feeds.RedpacketAdDialogActivity;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red-packet manager caches the host's own ad that the
 * ad server (the stand-in) gives for a slot, picks it for the next red packet and builds its
 * dialog with the bonus; once taken, the next red packet is the plain one.
 */
@RunWith(RobolectricTestRunner.class)
public class RedpacketAdDataManagerImplTest {

    @Test
    public void aCachedAdIsPickedForTheRedPacketDialogOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedpacketAdDataManagerImpl manager = RedpacketAdDataManagerImpl.getInst();
        int tu = AdsConstant.TYPE_NEWS_LIST_ADS;
        manager.requestRedpacketAd(activity, tu);
        // Polls up to 200 times at 20 ms, about four seconds in all, advancing the looper each
        // round so the load can deliver its result on the main thread.
        for (int i = 0; i < 200 && manager.getAdCount(tu) == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, manager.getAdCount(tu));

        final List<String> plain = new ArrayList<>();
        RedpacketAdDataManagerImpl.OnNormalRedpacketShowListener listener =
                new RedpacketAdDataManagerImpl.OnNormalRedpacketShowListener() {
                    @Override
                    public void onNormalShow() {
                        plain.add("show");
                    }

                    @Override
                    public void onNormalDismiss() {
                        plain.add("dismiss");
                    }
                };
        // One reward of amount 5 and type GOLD_COIN; the dialog shows the amount and the type's
        // label in two separate text views.
        QueryFeedsBonus bonus = new QueryFeedsBonus(new QueryFeedsBonus.Result(Collections.singletonList(
                new QueryFeedsBonus.RewardInfo("5", "GOLD_COIN"))));
        // With a bonus and no size text, the cached ad is picked; the later call passes no bonus
        // and a size string instead.
        manager.showRedpacketAdDialogActivity(activity, tu, bonus, null, listener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RedpacketAdDialogActivity dialog = Robolectric.buildActivity(RedpacketAdDialogActivity.class, intent).setup().get();
        // The screen is taller than wide, so is the ad: the full-screen layout with the ad's page.
        WebCommercialView ad = dialog.findViewById(R.id.a4u);
        assertNotNull(ad);
        // The ad view hosts a WebView as its first child; the ad's page is a local HTML file named
        // after the slot type, and it is read back from disk to confirm it holds the slot's first
        // ad.
        String page = shadowOf((WebView) ad.getChildAt(0)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file:") && page.endsWith("davinci_" + tu + ".html"));
        String html = new String(Files.readAllBytes(new File(page.substring("file:".length())).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Ad " + tu + "-1"));
        assertEquals("5", ((TextView) dialog.findViewById(R.id.a4q)).getText().toString());
        assertEquals("金币", ((TextView) dialog.findViewById(R.id.a4r)).getText().toString());
        // While the ad dialog is shown, the plain red packet's callbacks have not fired.
        assertTrue(plain.isEmpty());
        dialog.findViewById(R.id.a4z).performClick();
        assertTrue(dialog.isFinishing());

        // The ad was taken: the next red packet is the plain one.
        manager.showRedpacketAdDialogActivity(activity, tu, null, "8MB", listener);
        // With the cache now empty, the call with "8MB" starts the plain dialog, which splits the
        // text into the number 8 and the unit MB.
        RedpacketAdDialogActivity second = Robolectric.buildActivity(RedpacketAdDialogActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.adr), ((TextView) second.findViewById(R.id.a57)).getText().toString());
        assertEquals("8", ((TextView) second.findViewById(R.id.a4q)).getText().toString());
        assertEquals("MB", ((TextView) second.findViewById(R.id.a4r)).getText().toString());
        second.findViewById(R.id.a4z).performClick();
        // The listener receives show when the plain dialog opens and dismiss when it is closed, in
        // that order.
        assertEquals("[show, dismiss]", plain.toString());
        assertTrue(second.isFinishing());
        // Once the only cached ad has been used, the manager no longer reports an ad to show for
        // this type.
        assertFalse(manager.isNeedShowRedpacketAd(tu));
    }
}
