/*
 * Drives the app under Robolectric through its main tab page and checks what it does as the user
 * arrives and leaves. Each test activates the device through the network handler, opens the shelf
 * page, and then polls shared state with waitFor while idling the main looper. It then asserts on
 * posted notifications, started intents or stored preferences. The tests change the default time
 * zone and RxJava hooks, and both are restored after each test.
 */
package com.daltedex.smartdialer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.MainTabHelper;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.pref.PrefKey;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.smartdialer.assist.ActiveRecordManager;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app starts as the user comes to it and leaves it: the second-day active mark and the
 * keep-reading notification.
 */
@RunWith(RobolectricTestRunner.class)
public class TPApplicationTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Captured before any test changes the default zone, so that reset can put it back.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @Before
    public void activate() {
        // Blocks until activation emits its first result, so each test starts from an activated
        // device.
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
    }

    @After
    public void reset() {
        TimeZone.setDefault(mZone);
        // Drops the computation-scheduler hook one test installs, so a virtual clock never leaks
        // into the next test.
        RxJavaHooks.reset();
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper between checks so that posted
     * work can run. It returns quietly on timeout, so the caller's following assertion is what
     * reports the failure. The final idle flushes work posted after the last check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<TPDTabActivity> openMainPage() {
        // setup() drives the activity through create, start and resume, as if the user had opened
        // it on the shelf tab.
        return Robolectric.buildActivity(TPDTabActivity.class, IntentUtils.getStartPageIntent(MainTabHelper.MAIN_TAB_SHELF)).setup();
    }

    @Test
    public void leavingTheAppPostsTheKeepReadingNotificationWhoseTapOpensTheFirstShelfBook() throws Exception {
        // the framework's clock at the wall clock's time, in a zone where it is now noon (inside the
        // notification's hours)
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // the active-mark singleton keeps the zone it is made in; made here, the next test reads
        // its dates in the default zone too
        ActiveRecordManager.getInstance();
        // Picks the whole-hour offset in the range -12 to +11 at which the local hour is 12. For
        // example, at 15:00 UTC, (12 - 15 + 12) mod 24 - 12 = -3, giving GMT-3, where it is noon.
        // At 02:00 UTC the shift is +10.
        int shift = Math.floorMod(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", shift)));
        ActivityController<TPDTabActivity> page = openMainPage();
        // The shelf is filled asynchronously after the page opens, so the first book is read only
        // once the list is non-empty.
        waitFor(() -> !DBHandler.getInst().getShelfBooks().isEmpty());
        Book first = DBHandler.getInst().getShelfBooks().get(0);

        // Pausing and stopping the only activity is how the test makes the app leave the front.
        page.pause().stop();
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(String.valueOf(shadowOf(notification).getContentTitle()).contains(first.getBookTitle()));

        // Sending the PendingIntent records the started activity in the shadow application, where
        // getNextStartedActivity picks it up.
        notification.contentIntent.send();
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.getBookId(), ((BookReadEntrance) opened.getSerializableExtra("entrance")).getBookId());

        // a later day, when another shelf book was read last: the notification names it, and its tap opens it
        Book second = DBHandler.getInst().getShelfBooks().get(1);
        // Making this book the most recently read one is what should change the notification's
        // subject.
        second.setLastTime(System.currentTimeMillis());
        DBHandler.getInst().saveBook(second);
        // Backdating the last notification by one day stands in for the later day in which a new
        // notification is posted.
        PrefUtil.setKey(PrefKey.KEY_LAST_NOTIFICATION_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        page.restart().resume().pause().stop();
        // Waits on the title itself, because the earlier notification stays listed until it is
        // replaced.
        waitFor(() -> String.valueOf(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle()).contains(second.getBookTitle()));
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(second.getBookId(), ((BookReadEntrance) opened.getSerializableExtra("entrance")).getBookId());
    }

    @Test
    public void comingToTheFrontOnTheSecondDayMarksTheDeviceActive() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler delay now runs on this virtual clock and moves only when the
        // test advances it.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Stores yesterday's date in the default zone, which makes this launch count as the second
        // day.
        PrefUtil.setKey(ActiveRecordManager.KEY_ACTIVE_RECORD_DATE, new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));

        openMainPage();
        waitFor(() -> {
            clock.advanceTimeBy(45, TimeUnit.SECONDS);
            // Each poll moves virtual time 45 seconds forward. The default of true means an unset
            // key counts as not yet marked.
            return !PrefUtil.getKeyBoolean("key_second_day_active_valid", true);
        });
        assertFalse(PrefUtil.getKeyBoolean("key_second_day_active_valid", true));
    }
}
