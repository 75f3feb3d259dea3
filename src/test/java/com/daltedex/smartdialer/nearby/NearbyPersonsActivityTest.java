/*
 * Exercises the nearby-people page under Robolectric against the app's test server. Setup
 * activates the device and signs in through LoginActivity. It then uploads a profile with a
 * nickname, a gender and a tiny avatar, grants location permissions and sets a last known network
 * location. The single test opens NearbyPersonsActivity and then praises, greets, reports, hides
 * and filters, in that order; each step changes state that later assertions read back, such as
 * Lin's praise count of 4, which must survive the refetch. The helpers find person rows by the
 * text view they hold, wait by polling the main looper, and tap only after a pause.
 */
package com.daltedex.smartdialer.nearby;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.smartdialer.nearby.constants.FromWhereNearby;
import com.daltedex.smartdialer.profile.ProfileUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.profile.ProfileAvatar;
import com.light.novel.R;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby people: a signed-in user with a complete profile at a known location sees the
 * people near, nearest first; a praise counts (and only once), a greeting hides the row's hi, a
 * report is sent, hiding oneself shows the hidden mark and the server keeps it, and the sex filter
 * fetches only that sex.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyPersonsActivityTest {
    private static final String PHONE = "13800005678";

    @Before
    public void signInAtAPlace() throws Exception {
        // Activation goes through the literature module's NetHandler, written out in full because
        // the imported NetHandler is the retrofit one used later for the profile and nearby calls.
        com.daltedex.literaturemodule.data.net.NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_from", "test");
        // Login is driven through the real screen: the number, get code, code 2468, the declare
        // container, then the action button, each tap after tap's pause.
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(PHONE);
        tap(login.findViewById(R.id.act_login_get_code));
        ((EditText) login.findViewById(R.id.act_login_code)).setText("2468");
        tap(login.findViewById(R.id.act_login_declare_container));
        tap(login.findViewById(R.id.act_login_action));
        // Sign-in counts as done once the login activity finishes itself.
        waitFor(login::isFinishing);

        UserMetaInfo info = new UserMetaInfo();
        info.userNickname = "Han Meimei";
        info.userGender = "female";
        Bitmap avatar = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The profile update is sent synchronously through toBlocking and must return result code
        // 2000. The avatar is an 8x8 bitmap that ProfileUtil turns into Base64.
        assertEquals(2000, NetHandler.getInst().updateUserMetaInfo(info,
                new ProfileAvatar(ProfileUtil.bitmapToBase64(avatar))).toBlocking().first().resultCode);

        // Fine and coarse location are both granted before the page is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only a last known location for the network provider is set, latitude 30.2741 and
        // longitude 120.1551; no live fix is supplied.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** A tap after a pause (the rows drop taps that come too fast). */
    private static void tap(View view) throws InterruptedException {
        // Sleeping 650 ms of real time and advancing the looper 650 ms means the pause has passed
        // on both the wall clock and the looper clock.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        view.performClick();
        // Idling after the click runs whatever the click posts at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 10 s of real time, running the main looper every 20 ms. The final
        // assert turns a timeout into a failure rather than a hang.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The people rows the list shows, top first. */
    private static List<View> rows(Activity activity) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.nearby_list);
        // A missing list gives no rows. Children without the atu text view are not people rows and
        // are skipped. RecyclerView holds only laid-out children, so rows off screen are not
        // listed.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.atu) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) names.add(((TextView) row.findViewById(R.id.atu)).getText().toString());
        return names;
    }

    private static View row(Activity activity, String name) {
        for (View row : rows(activity)) {
            if (name.equals(((TextView) row.findViewById(R.id.atu)).getText().toString())) return row;
        }
        // A missing name fails at once and lists the names that were found. This holds even inside
        // a waitFor condition, so a row that vanishes is not retried.
        throw new AssertionError("no row " + name + " in " + names(activity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View dialogView(AppCompatActivity activity, Class<? extends DialogFragment> type) {
        // The dialog is looked up by a tag equal to its class's simple name. The result is null
        // until the fragment exists, and its view is null until the fragment has created it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return dialog == null ? null : dialog.getView();
    }

    private static void settings(AppCompatActivity page, int item) throws InterruptedException {
        // The control opens a popup; the most recent popup window the shadow application knows of
        // is taken as that menu, and the item is tapped inside it.
        tap(page.findViewById(R.id.ll));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(item));
    }

    @Test
    public void peopleNearArePraisedGreetedReportedAndFilteredAndTheUserHides() throws Exception {
        final AppCompatActivity page = Robolectric.buildActivity(NearbyPersonsActivity.class,
                NearbyPersonsActivity.getStartIntent(FromWhereNearby.RECOMMEND_USERS)).setup().get();
        // At least three rows must load before the order is checked; the first three names must be
        // in nearest-first order.
        waitFor(() -> names(page).size() >= 3);
        assertEquals(List.of("Lin", "Chen", "Wang"), names(page).subList(0, 3));
        // Lin's distance is compared as the text the page formats.
        assertEquals("46米", text(row(page, "Lin"), R.id.atv));
        // The later steps only run once the page has stored that the profile is complete.
        waitFor(() -> PrefUtil.getKeyBoolean("nearby_persons_profile_is_complete", false));

        // praise: counted once
        assertEquals("3", text(row(page, "Lin"), R.id.au4));
        // One praise tap moves Lin's count from 3 to 4; the wait covers the server round trip.
        tap(row(page, "Lin").findViewById(R.id.au3));
        waitFor(() -> "4".equals(text(row(page, "Lin"), R.id.au4)));
        // A second praise on the same person is refused with the R.string.alb toast and leaves the
        // count at 4.
        tap(row(page, "Lin").findViewById(R.id.au3));
        assertEquals(page.getString(R.string.alb), ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(row(page, "Lin"), R.id.au4));

        // hi: the greeting is sent and the row's hi goes
        assertTrue(row(page, "Chen").findViewById(R.id.au5).isShown());
        // The hi button opens the leave-message dialog, and sending from it must hide the hi on
        // Chen's row.
        tap(row(page, "Chen").findViewById(R.id.au5));
        waitFor(() -> dialogView(page, LeaveMessageDialogFragment.class) != null);
        tap(dialogView(page, LeaveMessageDialogFragment.class).findViewById(R.id.nearby_leave_message_send));
        waitFor(() -> !row(page, "Chen").findViewById(R.id.au5).isShown());

        // report, from a long press on the row
        row(page, "Wang").findViewById(R.id.ats).performLongClick();
        // The long press on the row's ats view opens the report dialog. Tapping the first reason
        // must show the sent toast at once.
        waitFor(() -> dialogView(page, ReportNearbyDialogFragment.class) != null);
        ViewGroup reasons = dialogView(page, ReportNearbyDialogFragment.class).findViewById(R.id.nearby_report_reasons);
        tap(reasons.getChildAt(0));
        assertEquals(page.getString(R.string.nearby_report_sent), ShadowToast.getTextOfLatestToast());

        // hide: the mark shows, and the server keeps the user hidden
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lj).getVisibility());
        // Before hiding, the lj mark is INVISIBLE, not GONE; the bcg item must make it VISIBLE.
        settings(page, R.id.bcg);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lj).getVisibility());
        // Each poll asks the server again, with an empty argument, until whetherHidden reads 1.
        waitFor(() -> NetHandler.getInst().fetchNearbyPersons("").toBlocking().first().result.whetherHidden == 1);

        // only women: fetched again from the server, which kept the praise
        settings(page, R.id.bca);
        // After the bca filter the list is fetched anew: Chen drops out, Liu appears, and Lin
        // stays first.
        waitFor(() -> names(page).equals(List.of("Lin", "Wang", "Liu")));
        // Lin's count is still 4 after the fresh fetch, so the praise was kept by the server and
        // not only by the row.
        assertEquals("4", text(row(page, "Lin"), R.id.au4));
        assertEquals(1, PrefUtil.getKeyInt("nearby_persons_like_count", 0));   // the user's own praise count, as kept
        // The hidden mark stays visible after the refetch.
        assertEquals(View.VISIBLE, page.findViewById(R.id.lj).getVisibility());
    }
}
