package com.daltedex.literaturemodule.global.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.utils.FragmentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * A page whose load failed shows the error page in its container through FragmentUtil, as the
 * app's activities do; tapping refresh asks the page's RetryListener to load again.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorFragmentTest {

    /** A page with one container, like the activities that host the loading/error pages. */
    public static class HostActivity extends FragmentActivity {
        // Below the 0x7f...... range that aapt gives resource ids.
        static final int CONTAINER_ID = 0x00c0ffee;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER_ID);
            setContentView(container);
        }
    }

    @Test
    public void errorPageShowsHintAndRetryReachesListener() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final int[] retries = {0};

        FragmentUtil.replaceFragment(activity.getSupportFragmentManager(), HostActivity.CONTAINER_ID,
                ErrorFragment.Companion.newInstance(new RetryListener() {
                    @Override
                    public void retry() {
                        retries[0]++;
                    }
                }));
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout container = activity.findViewById(HostActivity.CONTAINER_ID);
        TextView hint = container.findViewById(R.id.frag_error_hint);
        assertNotNull("the error page's layout is inflated into the container", hint);
        assertEquals("网络连接异常\n请检查你的网络设置", hint.getText().toString());

        View refresh = container.findViewById(R.id.frag_error_refresh);
        assertNotNull(refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertTrue(refresh.performClick());
        assertEquals(1, retries[0]);
    }
}
