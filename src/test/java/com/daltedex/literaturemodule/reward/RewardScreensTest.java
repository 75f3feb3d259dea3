/*
 * Opens each reward screen the way the app does. An IntentHelper method starts an activity on the
 * application, nextStarted takes that intent off the shadow application and checks its target, and
 * Robolectric builds the activity from the intent. The screens fill from network answers, so await
 * and the inline loops alternate idling the main looper with short sleeps until the answer has
 * been drawn, and give up after 10 s. Each test then compares the views with what NetHandler
 * fetches directly, or with fixed counts and strings from the server's data.
 */
package com.daltedex.literaturemodule.reward;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.reward.lottery.LotteryActivity;
import com.daltedex.literaturemodule.reward.redeem.RedeemActivity;
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity;
import com.daltedex.literaturemodule.rewardold.RewardActivity;
import com.daltedex.literaturemodule.user.account.ActiveParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welfare center, redeem and lottery screens, and the old reward page, each
 * opened with the intent IntentHelper builds, show what the literature server stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    @Before
    public void activate() {
        // Activation gives the screens' requests an auth token.
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
    }

    /**
     * Removes the next started intent from the shadow application. It fails if none was started or
     * if the intent targets another class, and otherwise returns the intent for buildActivity.
     */
    private static Intent nextStarted(Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until the view with this id is shown, as the server's answer arrives. */
    private static View await(Activity activity, int id) throws InterruptedException {
        // The deadline is 10 s. On timeout the helper returns null, so the caller's assertNotNull
        // reports the failure with its own message.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each look so that posted answers get applied. isShown
            // requires the view and every ancestor to be visible, so a view still hidden behind
            // the loading page does not count.
            shadowOf(Looper.getMainLooper()).idle();
            View v = activity.findViewById(id);
            if (v != null && v.isShown()) return v;
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Casts the found view to TextView, so an id that does not point to a TextView fails with a
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void welfareCenterShowsPointsReadingStagesTasksAndStore() throws InterruptedException {
        // Robolectric only records the start of the activity. The activity is built on the next
        // line.
        IntentHelper.INSTANCE.toWelfare(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(WelfareCenterActivity.class,
                nextStarted(WelfareCenterActivity.class)).setup().get();

        View page = await(activity, R.id.nestedscrollview);
        assertNotNull("the task list replaces the loading page", page);
        // The points are fetched after the page has loaded. The page matches this value as long as
        // nothing changed the points in between.
        long points = NetHandler.getInst().fetchTaskCenter(0).blockingFirst().result.currentPoints;
        assertEquals(String.valueOf(points), text(page, R.id.tv_current_points));
        // Four reading stages, one video task, four tasks and two store items: these counts are
        // fixed by the server's data.
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.ll_reading)).getChildCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_video_container)).getChildCount());
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.ll_container)).getChildCount());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_store_container)).getChildCount());
    }

    @Test
    public void redeemListsTheServersRulesUnderThePhoneHeader() throws InterruptedException {
        IntentHelper.INSTANCE.toPointsRedeem(RuntimeEnvironment.getApplication(), -1);
        Activity activity = Robolectric.buildActivity(RedeemActivity.class,
                nextStarted(RedeemActivity.class)).setup().get();

        RecyclerView list = (RecyclerView) await(activity, R.id.exchange_recyclerView);
        assertNotNull("the rules replace the loading page", list);
        // the header row, then the three rules of the stand-in's data
        assertEquals(4, list.getAdapter().getItemCount());
        // findViewById returns the first matching view in the tree, so item_points_right is read
        // from the first rule row.
        assertEquals("Collect 4 chips to claim a phone", text(activity.getWindow().getDecorView(), R.id.head_view_title));
        assertEquals("200 points", text(activity.getWindow().getDecorView(), R.id.item_points_right));
    }

    @Test
    public void lotteryPanelShowsThePrizesAndMyPoints() throws InterruptedException {
        IntentHelper.INSTANCE.toLottery(RuntimeEnvironment.getApplication(), -1);
        Activity activity = Robolectric.buildActivity(LotteryActivity.class,
                nextStarted(LotteryActivity.class)).setup().get();

        // view_lucky being shown does not mean the prize texts are set, so the loop below waits
        // until item1's award text is not empty.
        assertNotNull(await(activity, R.id.view_lucky));
        long end = System.currentTimeMillis() + 10000;
        while (text(activity.findViewById(R.id.item1), R.id.txt_award).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("10 points", text(activity.findViewById(R.id.item1), R.id.txt_award));
        assertEquals("Phone chip", text(activity.findViewById(R.id.item4), R.id.txt_award));
        // The points field has to end in digits, whatever the current count is.
        assertTrue(text(activity.findViewById(R.id.my_reward_view), R.id.points).matches(".*\\d+"));
        assertTrue(text(activity.findViewById(R.id.my_reward_view), R.id.phone_des).startsWith("Phone chips "));
    }

    @Test
    public void oldRewardPageLeavesEveryReadingTaskToDoBeforeAnyReading() throws InterruptedException {
        IntentHelper.INSTANCE.toReward(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(RewardActivity.class,
                nextStarted(RewardActivity.class)).setup().get();

        // The list is filled by adding child views, so the loop waits until it has any children.
        ViewGroup list = activity.findViewById(R.id.reward_config_list);
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            // No reading has been done yet, so every task row shows the same to-read label.
            assertEquals("去阅读", text(list.getChildAt(i), R.id.task_type));
        }
        // The read time is zero minutes because nothing has been read in this environment.
        assertEquals("今日已阅读 0分钟", text(activity.getWindow().getDecorView(), R.id.read_time));
    }
}
