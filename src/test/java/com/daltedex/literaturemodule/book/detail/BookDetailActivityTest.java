/*
 * Robolectric tests for the book detail screen. open lets IntentHelper build the launch intent,
 * takes it back from the shadow application and starts the activity with it. waitForView polls the
 * main looper until a view appears. One test checks the loaded title in the bar and in the first
 * list card; the other checks that an unknown id shows the error view.
 */
package com.daltedex.literaturemodule.book.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.global.IntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Book detail: the screen IntentHelper opens fetches the book from the server stand-in
 * and shows its title in the bar and in the book's card; a book the server does not know shows
 * the error page.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    private static Activity open(long bookId) {
        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.INSTANCE.toDetailBook(app, new BookDetailEntrance(bookId, ""));
        // Robolectric records started activities rather than running them, so the intent is read
        // back here. Null means toDetailBook started nothing.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    private static <T extends View> T waitForView(Activity activity, int id) throws InterruptedException {
        T view = null;
        // Up to 500 rounds of 20 ms give the load about 10 seconds. Idling the main looper runs
        // posted work, and the method returns null if the view never shows up.
        for (int i = 0; i < 500 && view == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            view = activity.findViewById(id);
        }
        return view;
    }

    @Test
    public void showsTheServersTitle() throws InterruptedException {
        Activity activity = open(1L);
        RecyclerView list = waitForView(activity, R.id.frag_book_detail_recycler);
        assertNotNull("the detail page replaces the loading page", list);
        String title = "The Lighthouse Keeper's Map";
        assertEquals(title, ((TextView) activity.findViewById(R.id.act_book_detail_title)).getText().toString());
        // An exact 720 x 1280 measure and layout gives the list a size so it creates its child
        // views. Child 0 is then the first card.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(title, ((TextView) list.getChildAt(0).findViewById(R.id.holder_book_name)).getText().toString());
    }

    @Test
    public void aBookTheServerDoesNotKnowShowsTheErrorPage() throws InterruptedException {
        assertNotNull("the error page replaces the loading page", waitForView(open(999L), R.id.frag_error_refresh));
    }
}
