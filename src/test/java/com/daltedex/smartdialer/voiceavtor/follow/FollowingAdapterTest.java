/*
 * Drives FollowingAdapter in a real RecyclerView with a LinearLayoutManager, sized 480 by 800. Two
 * FollowModel rows plus a loading status should give three children. Each user row shows a name, a
 * source text and a follow-state text taken from string resources, and a footer follows with the
 * loading label. After the status changes to no more and a new layout pass, the footer at adapter
 * position 2 is hidden.
 */
package com.daltedex.smartdialer.voiceavtor.follow;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartdialer.voiceavtor.model.FollowModel;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The following list shows the users it is given, each with
 * its source and follow state, and the load-more footer below them.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowingAdapterTest {

    @Test
    public void showsTheFollowedUsersAndTheLoadMoreFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        FollowingAdapter adapter = new FollowingAdapter();
        list.setAdapter(adapter);

        // The two users differ in the fourth and fifth arguments, and the checks below expect
        // different source and follow-state texts for each.
        adapter.setFollowModelList(Arrays.asList(
                new FollowModel("u1", "Ann", null, "chat_room", 1),
                new FollowModel("u2", "Bob", null, "fellow_townsman_circle_3", 0)));
        // The footer is an extra item after the users, so with two users it sits at adapter
        // position 2.
        adapter.setLoadMoreStatus(LoadMoreStatus.STATUS_LOADING);
        // Exact 480 by 800 specs give every row room, so all three children are bound in this
        // single pass before they are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getChildCount());
        View ann = list.getChildAt(0);
        assertEquals("Ann", text(ann, R.id.b0n));
        assertEquals(activity.getString(R.string.ay9), text(ann, R.id.b0o));
        assertEquals(activity.getString(R.string.ay8), text(ann, R.id.b0r));
        View bob = list.getChildAt(1);
        assertEquals("Bob", text(bob, R.id.b0n));
        assertEquals(activity.getString(R.string.aec), text(bob, R.id.b0o));
        assertEquals(activity.getString(R.string.ay5), text(bob, R.id.b0r));
        View footer = list.getChildAt(2);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("加载中...", text(footer, R.id.as3));

        // Everything loaded: the footer hides.
        adapter.setLoadMoreStatus(LoadMoreStatus.STATUS_NO_MORE);
        // The status change needs a new measure and layout before the footer's visibility is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Looked up by adapter position 2, the footer item is still in the list but GONE rather
        // than removed.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.getVisibility());
    }

    /**
     * Reads a row's text view by id; an id missing from the row makes the cast result null and the
     * call throws rather than returning null.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
