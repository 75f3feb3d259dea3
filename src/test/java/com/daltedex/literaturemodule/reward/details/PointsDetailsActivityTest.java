package com.daltedex.literaturemodule.reward.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsBean;
import com.daltedex.literaturemodule.user.account.ActiveParam;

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
 * Points details: once the user has points changes (the daily sign-in gives one), the
 * screen lists them, latest first, as the server stand-in answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsDetailsActivityTest {

    /** The intent IntentHelper.toPointsDetail builds. */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), PointsDetailsActivity.class);
    }

    /** Runs the main looper until the view with this id is shown, as the server's answer arrives. */
    private static View await(Activity activity, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = activity.findViewById(id);
            if (v != null && v.isShown()) return v;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void theListShowsTheServersLatestChangesOnceTheUserHasAny() throws InterruptedException {
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
        // the daily sign-in gives points (a second sign-in on the same day gives none, but the
        // change of the first is on record either way)
        NetHandler.getInst().signIn().blockingFirst();
        PointsDetailsBean latest = NetHandler.getInst().fetchPointsDetails(1, 20).blockingFirst()
                .result.pointsDetailsBeanList.get(0);

        Activity activity = Robolectric.buildActivity(PointsDetailsActivity.class, intent()).setup().get();
        RecyclerView list = (RecyclerView) await(activity, R.id.frag_points_details_recycler);
        assertNotNull("the list replaces the loading page", list);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertNotNull(first);
        assertEquals(latest.title, ((TextView) first.findViewById(R.id.holder_points_details_title)).getText().toString());
        assertEquals(latest.change, ((TextView) first.findViewById(R.id.holder_points_details_points)).getText().toString());
        assertEquals(latest.date, ((TextView) first.findViewById(R.id.holder_points_details_date)).getText().toString());
    }
}
