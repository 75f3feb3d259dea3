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
 * Job 7, book detail: the screen IntentHelper opens fetches the book from the server stand-in
 * and shows its title in the bar and in the book's card.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    @Test
    public void showsTheServersTitle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.INSTANCE.toDetailBook(app, new BookDetailEntrance(1L, ""));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        Activity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();

        RecyclerView list = null;
        for (int i = 0; i < 500 && list == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.frag_book_detail_recycler);
        }
        assertNotNull("the detail page replaces the loading page", list);
        String title = "The Lighthouse Keeper's Map";
        assertEquals(title, ((TextView) activity.findViewById(R.id.act_book_detail_title)).getText().toString());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(title, ((TextView) list.getChildAt(0).findViewById(R.id.holder_book_name)).getText().toString());
    }
}
