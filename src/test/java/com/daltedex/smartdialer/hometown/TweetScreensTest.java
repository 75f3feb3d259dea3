package com.daltedex.smartdialer.hometown;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's tweet screens as a user meets them, against the server stand-in (its "hometown"
 * data): a user's tweet list, publishing, the tweet detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TweetScreensTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void texts(View root, List<String> out) {
        if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), out);
        }
    }

    /** Starts the screen from the intent that the code's own start method sends. */
    private <T extends Activity> T startFrom(Class<T> type) {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aUsersTweetListShowsTheirTweetsAndMoreOnScrolling() throws Exception {
        PersonalTweetActivity.start(mApp, "h1001");
        PersonalTweetActivity activity = startFrom(PersonalTweetActivity.class);
        waitFor(() -> activity.findViewById(R.id.hometown_personal_tweet_list) != null
                && ((RecyclerView) activity.findViewById(R.id.hometown_personal_tweet_list)).getAdapter().getItemCount() > 0);
        RecyclerView list = activity.findViewById(R.id.hometown_personal_tweet_list);
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("夜里写了几页日记（13）"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rs).getVisibility());

        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(13, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        waitFor(() -> false == list.canScrollVertically(1));
        shown.clear();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("今天读完了一整本书（1）"));
    }
}
