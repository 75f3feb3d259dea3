/*
 * Checks the dialogs TPDTabActivity shows. A real activation runs before every test, and every
 * page built by open is destroyed afterwards. The back test runs three pages in order, so the
 * order matters: first the quit reminder naming a book, then, after a login and a task marked
 * finished, a dialog naming the unclaimed points, then a plain finish. The promo test expects an
 * interstitial dialog whose tap opens LotteryActivity, and no dialog on a second page. tap spaces
 * clicks out, and waitFor polls the looper for up to 10 s.
 */
package com.daltedex.smartdialer.v6;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.MainTabHelper;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.quit.QuitReminderManger;
import com.daltedex.literaturemodule.reward.lottery.LotteryActivity;
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager;
import com.daltedex.literaturemodule.user.account.ActiveParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the main tab page starts: the exit dialogs on back, and the shelf's promo dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TPDTabActivityTest {

    /**
     * Every page built by open is kept here so closePages can destroy it even when an assertion
     * failed partway through.
     */
    private final List<ActivityController<TPDTabActivity>> mPages = new ArrayList<>();

    @Before
    public void activate() {
        // blockingFirst waits for the activation reply, so each test's pages open after activation
        // is done.
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
    }

    @After
    public void closePages() {
        for (ActivityController<TPDTabActivity> page : mPages) {
            // Moves each page through pause, stop and destroy, in lifecycle order.
            page.pause().stop().destroy();
        }
    }

    private TPDTabActivity open() {
        ActivityController<TPDTabActivity> page = Robolectric.buildActivity(TPDTabActivity.class,
                IntentUtils.getStartPageIntent(MainTabHelper.MAIN_TAB_SHELF)).setup();
        mPages.add(page);
        return page.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 10 s wall-clock deadline. Running out just returns, leaving the next assertion to
        // fail.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever was posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, a moment after the last one (the screens drop taps that come too fast). */
    private static void tap(View view) throws InterruptedException {
        // Both the real clock and the looper clock move 650 ms, so a tap check against either one
        // sees the gap.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Fragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void logIn() throws InterruptedException {
        // Full login through LoginActivity: phone number, request a code, enter the code, the
        // declaration tap, then the login action. It is done once the screen finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_from", "me_tab");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText("13800002222");
        tap(login.findViewById(R.id.act_login_get_code));
        ((EditText) login.findViewById(R.id.act_login_code)).setText("2468");
        tap(login.findViewById(R.id.act_login_declare_container));
        tap(login.findViewById(R.id.act_login_action));
        waitFor(login::isFinishing);
    }

    @Test
    public void backShowsTheRetainBookOnceThenUnclaimedPointsOnceADayThenLeaves() throws Exception {
        TPDTabActivity page = open();
        // The book the reminder should name loads asynchronously, so back is pressed only once it
        // is known.
        waitFor(() -> QuitReminderManger.Companion.getSBookDetailBean() != null);
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Dialogs are found by fragment tag: quit_reminder here, reward_quit later, interstitial
        // in the other test.
        Fragment quit = page.getSupportFragmentManager().findFragmentByTag("quit_reminder");
        assertEquals(QuitReminderManger.Companion.getSBookDetailBean().bookTitle, text(quit, R.id.tv_book_name));
        tap(quit.getView().findViewById(R.id.btn_quit));
        assertTrue(page.isFinishing());

        // signed in with a finished task whose points are not claimed yet
        logIn();
        // Takes the first new-user task from the task center and marks it finished, which should
        // leave points to claim.
        int task = NetHandler.getInst().fetchTaskCenter(0).blockingFirst().result.taskDetails.newUserTasks.get(0).id;
        NetHandler.getInst().fetchChangeTaskStatus(new int[]{task}, "finish_task").blockingFirst();
        TPDTabActivity second = open();
        // Waits until the reward manager counts unclaimed points, so back has something to offer.
        waitFor(() -> RewardTaskManager.INSTANCE.getTotalUnclaimed() > 0);
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The book reminder was already shown once, so only the points dialog is expected.
        assertNull(second.getSupportFragmentManager().findFragmentByTag("quit_reminder"));
        Fragment reward = second.getSupportFragmentManager().findFragmentByTag("reward_quit");
        // The dialog text must contain the total as a decimal, e.g. 30 as "30".
        assertTrue(text(reward, R.id.tv_gain_points).contains(String.valueOf(RewardTaskManager.INSTANCE.getTotalUnclaimed())));
        tap(reward.getView().findViewById(R.id.tv_quit));
        assertTrue(second.isFinishing());

        // neither is due any more: back leaves at once
        TPDTabActivity third = open();
        third.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(third.getSupportFragmentManager().findFragmentByTag("reward_quit"));
        assertTrue(third.isFinishing());
    }

    @Test
    public void theShelfPromoShowsOnceAndItsTapOpensTheLottery() throws Exception {
        TPDTabActivity page = open();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("interstitial") != null);
        DialogFragment promo = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("interstitial");
        assertTrue(promo.getDialog().isShowing());
        assertNotNull(((ImageView) promo.getView().findViewById(R.id.iv_interstitial)).getDrawable());
        // The tap on the promo card must start LotteryActivity.
        tap(promo.getView().findViewById(R.id.cd_interstitial));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), next.getComponent().getClassName());

        // Removing the first page from mPages before destroying it keeps closePages from
        // destroying it a second time.
        mPages.remove(0).pause().stop().destroy();
        TPDTabActivity again = open();
        // About 1 s of real waiting with idling gives the second page time to show the promo if it
        // would; it must not.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(again.getSupportFragmentManager().findFragmentByTag("interstitial"));
    }
}
