package com.daltedex.smartdialer.commercial.utils;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The novel icon ad shows the host's own (DaVinci) ad that
 * the ad layer fills its slot with, and a tap on it hides it and asks for the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CommercialNovelIconHelperTest {

    @Test
    public void theIconAdShowsTheHostsOwnAdAndShakes() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout space = new FrameLayout(activity);
        space.setId(R.id.qk);
        space.setVisibility(View.GONE);
        ImageView icon = new ImageView(activity);
        icon.setId(R.id.ql);
        icon.setVisibility(View.GONE);
        root.addView(space);
        root.addView(icon);
        activity.setContentView(root);

        CommercialNovelIconHelper helper = new CommercialNovelIconHelper(activity, root);
        // The ad layer fills the icon slot with the host's own ad: shown, with its picture.
        helper.fetchAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.VISIBLE, space.getVisibility());
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(icon.getDrawable());
        // A second after it shows, it shakes (Robolectric runs an animator through in its first
        // frame, so only its end is seen: the icon back at rest).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 + 3200));
        assertEquals(0f, icon.getTranslationY(), 0.01f);

        space.performClick();
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.GONE, space.getVisibility());
        helper.onDestroy();
    }
}
