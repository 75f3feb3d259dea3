/*
 * Feeds SearchPresenter a Recorder that implements ISearchCallback. The Recorder logs each
 * callback as a string in the order it arrives and keeps the latest book and hot-tag results.
 * awaitCalls pumps the main looper until the expected number of callbacks has arrived or 10 s have
 * passed, so comparing the exact list checks both the order and that no other callback had fired
 * by then. Two tests do not use the presenter: one builds SearchActivity and checks its video ad
 * view, and the other drives SearchUtil's local history directly.
 */
package com.daltedex.literaturemodule.search;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;

import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.data.net.module.search.SearchBook;
import com.daltedex.literaturemodule.data.net.module.search.SearchBookHotTag;
import com.daltedex.literaturemodule.search.interfaces.ISearchCallback;
import com.daltedex.literaturemodule.user.account.ActiveParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page's presenter against the literature server stand-in, and its local history:
 * what the search page shows comes from these callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    /** Records the callbacks in the order they arrive. */
    private static class Recorder implements ISearchCallback {
        /**
         * The failure entries include their flag values, so a wrong flag shows up in the assertion
         * message.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Only the most recently delivered results are kept.
         */
        SearchBook books;
        SearchBookHotTag tags;

        @Override
        public void fetchLoading() {
            calls.add("loading");
        }

        @Override
        public void fetchHotTagOK(SearchBookHotTag result) {
            tags = result;
            calls.add("hotTagOK");
        }

        @Override
        public void fetchHotTagFail(boolean isString, boolean isRetry) {
            calls.add("hotTagFail " + isString + " " + isRetry);
        }

        @Override
        public void fetchBookOK(SearchBook result) {
            books = result;
            calls.add("bookOK");
        }

        @Override
        public void fetchBookFail(boolean isRetry) {
            calls.add("bookFail " + isRetry);
        }
    }

    @Before
    public void activate() {
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
    }

    /** Runs the main looper until the request's answer has been delivered there. */
    private static void awaitCalls(Recorder recorder, int count) throws InterruptedException {
        // On timeout this returns without failing, so the assertions that follow show which calls
        // are missing.
        long end = System.currentTimeMillis() + 10000;
        while (recorder.calls.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchShowsLoadingThenTheBooksWhoseTitleHasTheWord() throws InterruptedException {
        Recorder recorder = new Recorder();
        new SearchPresenter(recorder).searchBook("Lighthouse", false);
        // Two calls are expected: the loading callback, then the result.
        awaitCalls(recorder, 2);

        assertEquals(Arrays.asList("loading", "bookOK"), recorder.calls);
        assertEquals(1, recorder.books.result.size());
        assertEquals("The Lighthouse Keeper's Map", recorder.books.result.get(0).bookTitle);
    }

    @Test
    public void refreshingTheHotTagsShowsNoLoadingPage() throws InterruptedException {
        Recorder recorder = new Recorder();
        // With these flags the presenter does not call fetchLoading, so the whole expected
        // sequence is a single call.
        new SearchPresenter(recorder).searchBookHotTag(false, true);
        awaitCalls(recorder, 1);

        assertEquals(Arrays.asList("hotTagOK"), recorder.calls);
        // The tag list must be both present and non-empty.
        assertTrue(recorder.tags.result != null && !recorder.tags.result.isEmpty());
    }

    @Test
    public void theSearchPageShowsItsVideoAd() {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // Ad setup that was posted while the activity was created runs only once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        View ad = page.findViewById(R.id.search_native_video_ad);
        // isShown requires every ancestor to be visible, so a hidden ad section fails this check.
        assertTrue(ad.findViewById(R.id.ad_video_container).isShown());
        assertEquals("Ad placeholder", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
    }

    @Test
    public void historyKeepsTheLatestTenNewestFirstWithoutRepeats() {
        SearchUtil util = new SearchUtil();
        // The history persists in local storage between tests, so it is cleared first.
        util.clearSearchHistoryFromLocal();
        // Eleven words go into a history that holds ten, which pushes out word1, the oldest.
        for (int i = 1; i <= 11; i++) {
            util.addSearchHistoryTagToLocal("word" + i);
        }
        // Adding word5 again moves it to the front instead of storing a second copy, giving word5,
        // word11, word10, word9, word8, word7, word6, word4, word3, word2.
        util.addSearchHistoryTagToLocal("word5");

        List<String> history = util.getSearchHistoryFromLocal();
        assertEquals(10, history.size());
        assertEquals("word5", history.get(0));
        assertEquals("word11", history.get(1));
        assertTrue(!history.contains("word1"));
        assertEquals(1, history.indexOf("word11"));
        // The first and last positions are equal only when word5 appears exactly once.
        assertEquals(history.lastIndexOf("word5"), history.indexOf("word5"));
    }
}
