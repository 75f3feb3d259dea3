/*
 * Checks two ad surfaces under Robolectric. StartupCommercialActivity is started with a platform,
 * a placement and one fixed extra. It should show the text "Ad placeholder" and finish after 3 s
 * of looper time, or finish at once when there is no placement. SplashWrapper is attached to a
 * plain activity twice. The first time it only calls onShowNativeAD; the second time it adds the
 * ad, a countdown and, after some real time, a close label whose click calls the AdCallback and
 * finishes the activity. findText is the shared search for a TextView by its exact text.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.back.AdCallback;
import com.daltedex.smartdialer.commercial.splashadutil.SplashWrapper;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's startup ad screen, started with its extras,
 * and a splash wrapper over a screen show the stand-in's splash ad and close after its time, or
 * at once when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupCommercialActivityTest {

    /**
     * Depth-first search: a TextView matches when its whole text equals text, compared char by
     * char with contentEquals. Children are searched in order, the first match wins, and null
     * means none. Example: "2" finds a view reading exactly 2 but not one reading 12.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every start passes 2 for EXTRA_MADB; only the platform and the placement vary between calls,
     * and a null placement is put as a null string extra.
     */
    private StartupCommercialActivity start(int platform, String placement) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupCommercialActivity.class)
                .putExtra(StartupCommercialActivity.EXTRA_PLATFORM, platform)
                .putExtra(StartupCommercialActivity.EXTRA_DATA, placement)
                .putExtra(StartupCommercialActivity.EXTRA_MADB, 2);
        return Robolectric.buildActivity(StartupCommercialActivity.class, intent).setup().get();
    }

    @Test
    public void theStartupAdShowsThePlatformsAdAndClosesAfterIt() {
        StartupCommercialActivity activity = start(107, "startup-placement");
        // Runs posted work so the placeholder text is in the view tree before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(activity.findViewById(R.id.u9), "Ad placeholder"));
        assertFalse(activity.isFinishing());
        // The screen was not finishing before this; 3000 ms of looper time must carry it past its
        // closing delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(activity.isFinishing());

        // No placement: nothing to show, the screen closes at once.
        StartupCommercialActivity none = start(107, null);
        // No looper idling happens here, so the finish has to happen during setup itself.
        assertTrue(none.isFinishing());
    }

    @Test
    public void theSplashWrapperShowsTheConfiguredAdWithItsCountdownOrStepsAsideWithout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A FrameLayout as content gives the wrapper somewhere to show views, which are later
        // searched from android.R.id.content.
        activity.setContentView(new FrameLayout(activity));
        // Callbacks are recorded in order and compared through List.toString, e.g. "[native]" for
        // a single call.
        final List<String> calls = new ArrayList<>();
        SplashWrapper.SplashRendCall call = new SplashWrapper.SplashRendCall() {
            @Override
            public void onShowNativeAD() {
                calls.add("native");
            }

            @Override
            public void onSplashTimeOver() {
                calls.add("timeover");
            }

            @Override
            public void onSplashADshow() {
                calls.add("show");
            }

            @Override
            public void onSplashADError(String error) {
                calls.add("error");
            }
        };

        // No splash ad known for the slot yet: the caller shows its own content at once, and the
        // control server's answer is kept for the next time.
        new SplashWrapper(activity).setTu(AdsConstant.TYPE_STARTUP_ADS).initView(call);
        // Checked before any looper idling, so onShowNativeAD must be called synchronously inside
        // initView, and it must be the only callback.
        assertEquals("[native]", calls.toString());
        // Cleared so the second wrapper's callbacks are checked on their own.
        calls.clear();

        // The next time, the splash ad that the control server named is shown.
        final boolean[] closed = new boolean[1];
        // setCountDown(2) is why the text "2" is expected below; the one-element array lets the
        // anonymous AdCallback record that it was closed.
        new SplashWrapper(activity).setTu(AdsConstant.TYPE_STARTUP_ADS).setCountDown(2)
                .setCallback(new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        closed[0] = true;
                    }
                }).initView(call);
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(findText(content, "Ad placeholder"));
        assertEquals("[show]", calls.toString());
        // Right after the ad shows, the countdown reads the configured 2.
        assertNotNull(findText(content, "2"));
        TextView close = null;
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5 s on each clock,
        // waiting for the close label to appear.
        for (int i = 0; i < 100 && close == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            close = findText(content, "关闭");
        }
        assertNotNull(close);
        // The activity is still open before the click, so the finish that follows comes from the
        // click.
        assertFalse(activity.isFinishing());
        close.performClick();
        assertTrue(closed[0]);
        assertTrue(activity.isFinishing());
        // After the close, no view under the content reads "1".
        assertNull(findText(content, "1"));
    }
}
