/*
 * Checks which activity ReadExitUtil.exitCheck starts when the reader leaves a book, using
 * PrefUtil keys as the shared reading state. openBook runs before each test: it resets the
 * exit-video engine, clears read_last_date, calls startBook for book 7 and idles the looper until
 * the prefetched ad is present. Each test then either back-dates read_start_time or leaves it
 * alone, calls exitCheck with a book id, and reads the next started activity from the shadow
 * application. Reading -1, the default passed in, for read_start_id shows that no book id is
 * stored any more.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.book.read.PermissionEntryDialogFragment;
import com.daltedex.literaturemodule.commercial.activity.PermissionExitActivity;
import com.daltedex.literaturemodule.commercial.activity.ReadExitActivity;
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExitEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leaving a book: the exit video prefetched when the book opened shows only after more
 * than the back-ad interval (180 s by default) of reading that same book; a shorter read shows the
 * permission page once, while permissions are missing.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadExitUtilTest {

    private Application mApp;

    @Before
    public void openBook() {
        mApp = RuntimeEnvironment.getApplication();
        // Resetting first means an ad left over from an earlier test cannot pass as this book's
        // prefetch.
        CommercialFullScreenAdReadExitEngine.getInst().resetAd();
        // The key is removed so that a value stored by an earlier test does not carry into this
        // one.
        PrefUtil.deleteKey("read_last_date");
        ReadExitUtil.startBook(7L);
        // The prefetch completes through work posted to the main looper, so the looper has to run
        // before getAD is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CommercialFullScreenAdReadExitEngine.getInst().getAD());
    }

    @Test
    public void leavingAfterLongReadingShowsTheExitVideo() {
        // startBook stamped the start time as now. Moving it back 200,000 ms (200 s) puts the read
        // past the 180 s interval.
        PrefUtil.setKey("read_start_time", System.currentTimeMillis() - 200_000L);
        ReadExitUtil.exitCheck(7L);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ReadExitActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-1L, PrefUtil.getKeyLong("read_start_id", -1L));
    }

    @Test
    public void leavingSoonWithPermissionsMissingShowsThePermissionPageOnce() {
        // Without back-dating, the read lasts only the few milliseconds since openBook, well under
        // 180 s, and no permissions are granted in this environment.
        ReadExitUtil.exitCheck(7L);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PermissionExitActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the started intent checks that it adds the dialog fragment
        // under its simple class name as the tag.
        PermissionExitActivity page = Robolectric.buildActivity(PermissionExitActivity.class, intent).setup().get();
        assertNotNull(page.getSupportFragmentManager()
                .findFragmentByTag(PermissionEntryDialogFragment.class.getSimpleName()));
        assertEquals(-1L, PrefUtil.getKeyLong("read_start_id", -1L));

        // the next short read shows nothing
        ReadExitUtil.startBook(7L);
        // A second short read in the same test starts no activity, because the permission page is
        // shown only once.
        ReadExitUtil.exitCheck(7L);
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void leavingAnotherBookShowsNothing() {
        // The read is long, but exitCheck is called for book 8, not for book 7, the book that was
        // started.
        PrefUtil.setKey("read_start_time", System.currentTimeMillis() - 200_000L);
        ReadExitUtil.exitCheck(8L);
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }
}
