/*
 * Drives an image share end to end under Robolectric. The client call only starts ShareSDKStub, so
 * the test builds that screen from the started intent and runs the main looper so the screen can
 * report. It then checks the listener, the latest toast and that the screen is finishing. A second
 * share, by a file path that does not exist and with no listener, is checked through its toast
 * alone.
 */
package com.daltedex.smartdialer.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Sina Weibo image share goes through the share screen,
 * whose outcome reaches the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SinaWeiboClientTest {

    @Test
    public void anImageShareReportsItsOutcomeToTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Listener callbacks append here so the test can check both how many outcomes arrived and
        // which; exactly one "complete" is expected, so a repeated callback would fail the size
        // check.
        final List<String> outcomes = new ArrayList<>();
        SinaWeiboClient.shareImageByUrl(activity, "A good book", "http://127.0.0.1/images/cover.png", false,
                new IShareListener() {
                    @Override
                    public void onFail() {
                        outcomes.add("fail");
                    }

                    @Override
                    public void onComplete() {
                        outcomes.add("complete");
                    }

                    @Override
                    public void onCancel() {
                        outcomes.add("cancel");
                    }
                });
        // The share call starts an activity instead of finishing in place, so its intent is taken
        // from the shadow and played by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ShareSDKStub.class.getName(), intent.getComponent().getClassName());

        ShareSDKStub stub = Robolectric.buildActivity(ShareSDKStub.class, intent).setup().get();
        // Idling the main looper runs work the screen posted during setup; the outcome is checked
        // only after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, outcomes.size());
        assertEquals("complete", outcomes.get(0));
        assertEquals(activity.getString(R.string.or), ShadowToast.getTextOfLatestToast());
        assertTrue(stub.isFinishing());

        // A picture file that isn't there: the share fails.
        SinaWeiboClient.shareImageByPath(activity, "A good book", "/no/such/file.png", false, null);
        // getNextStartedActivity removes the intent it returns, so this is the second share's
        // intent, not the first's.
        Robolectric.buildActivity(ShareSDKStub.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.bk, activity.getString(R.string.ao)), ShadowToast.getTextOfLatestToast());
    }
}
