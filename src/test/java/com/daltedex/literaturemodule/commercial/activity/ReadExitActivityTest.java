package com.daltedex.literaturemodule.commercial.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExitEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20, the read-exit video: the screen plays the video prefetched when the book was opened and
 * closes when it ends; without one it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadExitActivityTest {

    private static Intent startFromApp() {
        Application app = RuntimeEnvironment.getApplication();
        ReadExitActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ReadExitActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void thePrefetchedVideoPlaysAndTheScreenClosesWhenItEnds() {
        CommercialFullScreenAdReadExitEngine engine = CommercialFullScreenAdReadExitEngine.getInst();
        engine.fetchAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(engine.getAD());
        assertNotNull(engine.getFullScreenAd());

        ActivityController<ReadExitActivity> controller =
                Robolectric.buildActivity(ReadExitActivity.class, startFromApp()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertNull("the shown video is dropped", engine.getAD());
    }

    @Test
    public void withoutAVideoTheScreenClosesAtOnce() {
        CommercialFullScreenAdReadExitEngine.getInst().resetAd();
        ReadExitActivity activity = Robolectric.buildActivity(ReadExitActivity.class, startFromApp()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
