/*
 * Checks under Robolectric that the splash activity, left alone, finishes itself and starts the
 * main tab activity, and that the tab page built from that intent shows its pager and its menu.
 */
package com.daltedex.literaturemodule.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.light.novel.R;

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
 * The splash entrance: the splash closes by itself and the main tab page opens after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theSplashClosesOnTheMainTabPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls at most 100 rounds. Each round sleeps 20 ms of wall time and runs the main looper
        // 50 ms ahead, so the splash gets up to 5 s of looper time and about 2 s of real time to
        // start its next activity. Past that, next stays null and the assertion fails.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertTrue(splash.isFinishing());
        assertEquals(TPDTabActivity.class.getName(), next.getComponent().getClassName());
        // The tab page is built from the very intent the splash started, so any extras the splash
        // put on it reach the tab page.
        Activity main = Robolectric.buildActivity(TPDTabActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.tpd_tab_pager).isShown());
        assertTrue(main.findViewById(R.id.tpd_tab_menu).isShown());
    }
}
