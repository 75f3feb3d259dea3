package com.daltedex.literaturemodule.book.read.readtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Today's reading time counts the minutes the reader was in front, up to each page turn and to
 * the moment it left, and nothing while it was away.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTimeHandlerTest {

    private static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void countsReadingMinutesOnly() {
        ReadTimeHandler.Companion.resetReadTime();
        assertEquals(0L, ReadTimeHandler.Companion.getCurrentReadTime());

        ReadTimeHandler.Companion.doTimeStart();
        pass(Duration.ofMinutes(3));
        ReadTimeHandler.Companion.recordPageTime();
        assertEquals(3L, ReadTimeHandler.Companion.getCurrentReadTime());
        pass(Duration.ofMinutes(2));
        // the running stretch counts before the next page turn as well
        assertEquals(5L, ReadTimeHandler.Companion.getInstance().getCurrentReadTime());
        ReadTimeHandler.Companion.timeEnd();

        pass(Duration.ofMinutes(10));
        assertEquals(5L, ReadTimeHandler.Companion.getCurrentReadTime());

        ReadTimeHandler.Companion.doTimeStart();
        pass(Duration.ofMinutes(1));
        ReadTimeHandler.Companion.timeEnd();
        assertEquals(6L, ReadTimeHandler.Companion.getCurrentReadTime());

        ReadTimeHandler.Companion.resetReadTime();
        assertEquals(0L, ReadTimeHandler.Companion.getCurrentReadTime());
    }
}
