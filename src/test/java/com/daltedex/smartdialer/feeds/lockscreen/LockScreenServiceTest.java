/*
 * Runs the lock-screen flow end to end under Robolectric. Activation turns the lock-screen setting
 * on, and a sticky charging battery intent plus a power-connected broadcast start
 * LockScreenService, which fills the web view utility's URL from the server. A screen-off
 * broadcast then starts LockScreenActivity, whose web view URL and page content are checked, and a
 * power-disconnected broadcast finishes it. The waitFor helper pumps the main looper between
 * polls, because the asynchronous work posts its results there.
 */
package com.daltedex.smartdialer.feeds.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.webkit.WebView;

import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.smartdialer.feeds.lockscreen.baidu.LockScreenWebViewUtil;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock-screen news: with the switch on (the stand-in's experiment data), screen off while
 * charging opens the news page at the address the host's server names; unplugging closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    /**
     * Polls the condition for at most ten seconds, idling the main looper each round so that
     * callbacks posted from background threads run. On timeout it returns without failing, so the
     * caller's next assertion is what reports it; the last idle drains anything posted after the
     * final check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffWhileChargingOpensTheNewsPageAndUnpluggingClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // blockingFirst holds the test until activation has answered; the lock-screen switch is
        // set from that answer, which is why the next line still polls for it.
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
        waitFor(() -> LockScreenSetting.getInstance().isLockScreenEnable());

        // Sent sticky, so a receiver that registers later still reads the charging status from the
        // current battery intent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the service start, so the test builds the service from the
        // captured intent and runs its start command itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
        String host = System.getProperty("touchlife.host");
        // The URL is filled in asynchronously, so the test waits until it points at the host named
        // by the system property.
        waitFor(() -> LockScreenWebViewUtil.url.startsWith(host));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen-off broadcast only records an activity start; building the activity from that
        // intent runs setup and loads the page in its web view.
        ActivityController<LockScreenActivity> page = Robolectric.buildActivity(LockScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        String url = shadowOf((WebView) page.get().findViewById(R.id.lock_screen_web)).getLastLoadedUrl();
        assertTrue(url.startsWith(host + "/lockscreen/news"));
        // The page is fetched for real over HTTP, so the check covers what the server serves at
        // that URL, not just its path.
        String news = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(news.contains("The Clockmaker's Alibi"));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
    }
}
