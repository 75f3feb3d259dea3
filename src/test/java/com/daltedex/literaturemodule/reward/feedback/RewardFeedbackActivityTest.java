/*
 * Exercises the phone prize claim form in RewardFeedbackActivity. The button's on or off state is
 * read through isClickable, which the form updates as each EditText changes, and whitespace alone
 * does not count as a filled field. Submitting sends the claim over the network after the
 * activation in @Before. The test pumps the main looper until the network-error toast appears and
 * then checks that the activity has not finished.
 */
package com.daltedex.literaturemodule.reward.feedback;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.user.account.ActiveParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Claiming the phone prize: the form's button is off until name, phone and address are
 * all filled; a user without enough phone chips sends the form and the server stand-in refuses it,
 * which the screen tells with the network-error toast and keeps the form open.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardFeedbackActivityTest {

    @Before
    public void activate() {
        // Activation gives the claim request an auth token. The button test does not use the
        // network.
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
    }

    /** The intent IntentHelper.toRewardFeedback builds from an activity. */
    private static Intent intent() {
        // A plain explicit intent with no extras.
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(app, RewardFeedbackActivity.class);
    }

    @Test
    public void theButtonTurnsOnOnlyWhenAllThreeFieldsAreFilled() {
        RewardFeedbackActivity activity = Robolectric.buildActivity(RewardFeedbackActivity.class, intent()).setup().get();
        TextView commit = activity.findViewById(R.id.btn_commit);
        // The button is off at the start, when all three fields are empty.
        assertFalse(commit.isClickable());

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000000");
        // Two of the three fields are not enough.
        assertFalse(commit.isClickable());
        ((EditText) activity.findViewById(R.id.edit_addres)).setText("   ");
        assertFalse("spaces alone count as empty", commit.isClickable());
        ((EditText) activity.findViewById(R.id.edit_addres)).setText("1 Main Street");
        // All three fields now hold text other than whitespace.
        assertTrue(commit.isClickable());
    }

    @Test
    public void aClaimWithoutEnoughChipsIsRefusedAndTheFormStays() throws InterruptedException {
        RewardFeedbackActivity activity = Robolectric.buildActivity(RewardFeedbackActivity.class, intent()).setup().get();
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.edit_addres)).setText("1 Main Street");
        // performClick runs the click listener right away. The request's answer arrives later
        // through the main looper.
        activity.findViewById(R.id.btn_commit).performClick();

        // The expected text is read from the string resource, so the check follows whatever that
        // resource says.
        String expected = activity.getString(R.string.net_error);
        long end = System.currentTimeMillis() + 10000;
        // Calling equals on expected handles the null that getTextOfLatestToast returns before any
        // toast has been shown. The loop stops on a match or after 10 s.
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // An activity that is not finishing means the form stays open after the refusal.
        assertFalse(activity.isFinishing());
    }
}
