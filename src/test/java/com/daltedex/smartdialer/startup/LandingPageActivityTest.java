/*
 * Starts the app's launch activity under Robolectric and follows where it goes next. The device id
 * given to the shadow TelephonyManager decides the case: the main tab page with an auth token
 * stored, the reader on a given book with a channel code saved, or the main tab page again on a
 * server error. launchAndWait is the shared path for those three tests. Two more tests check that
 * backing out at once starts nothing, and that the store-tab start intent selects that page of the
 * pager.
 */
package com.daltedex.smartdialer.startup;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.MainTabHelper;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the launcher (the landing page) against the server stand-in, and the main
 * tab page it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Starts the launcher and plays on until it starts another screen. */
    private Intent launchAndWait(String deviceId) throws InterruptedException {
        // The id is set before the launcher is built, so it is already in place when the landing
        // page runs; null leaves the device without an id.
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        // Also proves that the manifest's launch intent points at LandingPageActivity, so a
        // manifest change fails here first.
        assertEquals(LandingPageActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(LandingPageActivity.class, launcher).setup();
        // At most 200 rounds. Each round sleeps 20 ms of real time for background threads and
        // moves the looper clock 50 ms. That is about 4 s real and 10 s looper time before giving
        // up with null.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void activationBringsATokenAndTheLandingPageGoesOnToTheMainTabPage() throws Exception {
        // A null device id is the plain activation case; the token must be non-empty afterwards.
        Intent next = launchAndWait(null);
        assertNotNull(next);
        assertEquals(TPDTabActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtil.getInst().getAuthToken().isEmpty());
    }

    @Test
    public void aLaunchBookFromTheServerOpensTheReaderOnThatBook() throws Exception {
        // This device id leads to the reader instead of the tab page. The book id is read back
        // from the serialized BookReadEntrance extra under the key "entrance".
        Intent next = launchAndWait("860000000000002");
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, ((BookReadEntrance) next.getSerializableExtra("entrance")).getBookId());
        assertEquals("A100", PrefUtil.getKeyString("KEY_CHANNEL_CODE", ""));
    }

    @Test
    public void onAServerErrorTheLandingPageStillReachesTheMainTabPage() throws Exception {
        // An id in the wrong form; only the page reached is asserted, not anything stored.
        Intent next = launchAndWait("not-an-imei");
        assertEquals(TPDTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheLandingPageAtOnceOpensNoPageAfterIt() throws Exception {
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        ActivityController<LandingPageActivity> landing = Robolectric.buildActivity(LandingPageActivity.class, launcher).setup();
        // Back is pressed right after setup, so anything the landing page still had scheduled must
        // not start a page once it is finished and destroyed.
        landing.get().onBackPressed();
        assertTrue(landing.get().isFinishing());
        landing.pause().stop().destroy();
        // 100 rounds give background work about 2 s of real time and the looper 5 s of clock time
        // to start a page if it still would.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void slideOneOpensTheMainPageOnTheStoreTab() {
        // Builds the main page from the same start-page intent helper the app uses, with the store
        // tab index, and expects that index as the pager's current item once posted work has run.
        Intent intent = IntentUtils.getStartPageIntent(MainTabHelper.MAIN_TAB_STORE);
        TPDTabActivity page = Robolectric.buildActivity(TPDTabActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainTabHelper.MAIN_TAB_STORE, ((ViewPager) page.findViewById(R.id.tpd_tab_pager)).getCurrentItem());
    }
}
