/*
 * Launches the startup ad screen through StartupCommercialManager from a plain activity, and
 * checks what it shows and when it finishes. The first_start_time preference chooses between first
 * launch and later launches: 0 means first launch, and launching stores a time above 0. The splash
 * platform and placement ids come from a control-server answer, either fetched or passed to
 * dealSplashAdCS. The screen looks up those ids when it opens, so each test sets them before
 * launch. Time is moved on with the main looper's idleFor.
 */
package com.daltedex.literaturemodule.commercial.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.literaturemodule.global.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The startup ad: the screen StartupCommercialManager opens shows the splash picture, and
 * the platform's splash ad once the control server has named a placement; it closes by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupCommercialActivityTest {

    @Before
    public void setUp() {
        // The module's preferences outlive a test: start each from a fresh install.
        SPUtil.getInst().putLong("first_start_time", 0L);
        // A platform id of 0 with an empty placement id means no splash ad has been saved.
        SPUtil.getInst().putInt("splash_cs_platform_id", 0);
        SPUtil.getInst().putString("splash_cs_placement_id", "");
    }

    /** Opens the screen as the app does, from an activity on screen. */
    private StartupCommercialActivity launch() {
        // A real activity is needed to start from, and its shadow records the intent that the
        // manager starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartupCommercialManager.getInstance().startCommercialSplashActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(StartupCommercialActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartupCommercialActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given text.
     * Returns null if there is none.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstLaunchShowsOnlyTheSplashPictureForASecond() {
        assertEquals(0L, SPUtil.getInst().getLong("first_start_time", 0L));
        StartupCommercialActivity activity = launch();
        assertFalse(activity.isFinishing());
        assertTrue(SPUtil.getInst().getLong("first_start_time", 0L) > 0L);
        // One second after launch with no ad, the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAdPlacementMeansTheScreenClosesAfterASecond() {
        // A start time above 0 marks a later launch, not the first one.
        SPUtil.getInst().putLong("first_start_time", 1L);
        // The control server answers with no ad, so no placement is saved.
        StartupCommercialManager.getInstance().fetchStartUpCs();
        // Runs the posted answer, so that a platform id of 0 shows that nothing was saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, StartupCommercialManager.getInstance().getSplashPlatformId());
        StartupCommercialActivity activity = launch();
        assertNull(findText(activity.getWindow().getDecorView(), "Ad placeholder"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedOpenScreenPlacementShowsTheSplashAdThenCloses() {
        SPUtil.getInst().putLong("first_start_time", 1L);
        // An openscreen entry with platform 107 is what dealSplashAdCS stores as the splash
        // placement.
        ControlServerData data = new ControlServerData();
        ControlServerData.DataId id = new ControlServerData.DataId();
        id.adPlatformId = 107;
        id.style = "openscreen";
        id.placementId = "splash-placement";
        data.dataId.add(id);
        StartupCommercialManager.getInstance().dealSplashAdCS(data);
        assertEquals(107, StartupCommercialManager.getInstance().getSplashPlatformId());
        assertEquals("splash-placement", StartupCommercialManager.getInstance().getSplashPlacementId());

        StartupCommercialActivity activity = launch();
        // Lets the screen load and show the splash ad before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        TextView ad = findText(activity.getWindow().getDecorView(), "Ad placeholder");
        assertNotNull(ad);
        assertFalse(activity.isFinishing());
        // Presented: the 3 s timeout no longer applies; the ad's own end closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(activity.isFinishing());
    }
}
