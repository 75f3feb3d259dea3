package com.daltedex.literaturemodule.book.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.page.PageLoader;
import com.daltedex.literaturemodule.book.read.page.PageView;
import com.daltedex.literaturemodule.book.read.page.ReadPageContainer;
import com.daltedex.literaturemodule.book.read.page.TxtPage;
import com.daltedex.literaturemodule.commercial.util.UnLockChapterManager;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.user.account.UserManager;
import com.daltedex.smartdialer.Controller;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.literaturemodule.user.UserScreensTest;
import com.daltedex.literaturemodule.user.mine.MineFragment;
import com.daltedex.literaturemodule.user.mine.record.ReadingRecordActivity;
import com.daltedex.smartdialer.assist.ActiveRecordManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Opens a book in the reader the way the app does (IntentHelper.toBookRead), against the literature
 * server stand-in, and reads it: the first chapter's text is laid out into pages that show all of
 * it, a tap on the right of the page turns to the next page and on into the next chapter, and a tap
 * on the left goes back. Past the ad-free chapters the pages carry ads, unless ad-free time was
 * redeemed, and a locked chapter opens after its reward video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen, on which the page ad's gap is 747 px high
public class ReadActivityTest {

    private static JsonArray sChapters;

    /** The chapters of book 1 in the server stand-in's data (LiteratureServerListener serves them). */
    @BeforeClass
    public static void readChapters() throws IOException {
        try (FileReader reader = new FileReader("stubs/server-data.json")) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            sChapters = data.getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("chapters");
        }
    }

    /**
     * Each test is a new start of the app, as a new process is on a device: the host's second-day
     * manager, a singleton, must not keep the receiver it registered on the last test's application.
     */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field instance = ActiveRecordManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static String chapterText(int chapterId) {
        return sChapters.get(chapterId - 1).getAsJsonObject().get("content").getAsString();
    }

    private static String normalize(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String pageText(TxtPage page) {
        StringBuilder text = new StringBuilder();
        for (String line : page.lines) {
            text.append(line);
        }
        return normalize(text.toString());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsABookPageByPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.INSTANCE.toBookRead(app, new BookReadEntrance(1L));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity activity = controller.get();

        PageView pageView = activity.findViewById(R.id.view_reader);
        final PageLoader loader = pageView.mPageLoader;
        waitFor(() -> loader.isPageReady() && loader.mCurPage != null);

        // chapter 1 is laid out into pages that together show all of its text
        assertEquals(1L, loader.mCurPage.chapterId);
        StringBuilder shown = new StringBuilder();
        for (TxtPage page : loader.mCurPageList) {
            assertTrue(page.lines.size() > 0);
            shown.append(pageText(page));
        }
        assertEquals(normalize(chapterText(1)), normalize(shown.toString()));
        int pages = loader.mCurPageList.size();

        // the first-run guide and the book cover each take one tap
        View guide = activity.findViewById(R.id.act_read_guide);
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
        }
        ReadPageContainer container = activity.findViewById(R.id.page_container);
        float right = container.getResources().getDisplayMetrics().widthPixels * 5f / 6;
        float top = container.getResources().getDisplayMetrics().heightPixels / 4f;
        if (activity.findViewById(R.id.book_cover_view).getVisibility() == View.VISIBLE) {
            tap(container, right, top);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.book_cover_view).getVisibility());

        // tapping on the right turns page by page through chapter 1, then into chapter 2
        for (int i = 1; i < pages; i++) {
            tap(container, right, top);
            assertEquals(i, loader.mCurPage.position);
        }
        waitFor(() -> loader.getAdapter().hasNextSection(1));
        tap(container, right, top);
        assertEquals(2L, loader.mCurPage.chapterId);
        assertEquals(0, loader.mCurPage.position);
        assertTrue(normalize(chapterText(2)).startsWith(pageText(loader.mCurPage)));

        // a tap on the left goes back to chapter 1's last page
        tap(container, container.getResources().getDisplayMetrics().widthPixels / 6f, top);
        assertEquals(1L, loader.mCurPage.chapterId);
        assertEquals(pages - 1, loader.mCurPage.position);

        controller.pause().stop().destroy();
    }

    @Test
    public void aBookWithNoChaptersToShowEndsOnTheErrorPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a book that the server does not have
        IntentHelper.INSTANCE.toBookRead(app, new BookReadEntrance(404L));
        ReadActivity unknown = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        waitFor(() -> unknown.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);

        // a stored book whose chapters were never stored, opened offline
        Book stored = new Book();
        stored.setBookId(405L);
        DBHandler.getInst().saveBook(stored);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            IntentHelper.INSTANCE.toBookRead(app, new BookReadEntrance(405L));
            ReadActivity offline = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity())
                    .setup().get();
            waitFor(() -> offline.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    /** Draws the screen, as the device does after a page turn, and lets what it started run. */
    private static void draw(ReadActivity activity) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Opens book 7 (six chapters) in the reader, once the host's switchboard holds the server's ad values. */
    private static ReadActivity openLongBook() throws Exception {
        waitFor(() -> "5".equals(Controller.getInst().getResult("literature_video_ad_free_start_index")));
        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.INSTANCE.toBookRead(app, new BookReadEntrance(7L));
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        PageLoader loader = ((PageView) activity.findViewById(R.id.view_reader)).mPageLoader;
        waitFor(() -> loader.isPageReady() && loader.mCurPage != null);
        View guide = activity.findViewById(R.id.act_read_guide);
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
        }
        return activity;
    }

    /** Taps on the right of the page until the reader shows that page; says whether each ad was shown on the way. */
    private static boolean[] turnTo(ReadActivity activity, long chapterId, int position) throws InterruptedException {
        PageLoader loader = ((PageView) activity.findViewById(R.id.view_reader)).mPageLoader;
        ReadPageContainer container = activity.findViewById(R.id.page_container);
        float right = container.getResources().getDisplayMetrics().widthPixels * 5f / 6;
        float top = container.getResources().getDisplayMetrics().heightPixels / 4f;
        boolean[] shown = new boolean[2];
        while (loader.mCurPage.chapterId < chapterId || loader.mCurPage.position < position) {
            long chapter = loader.mCurPage.chapterId;
            if (loader.mCurPage.position == loader.mCurPageList.size() - 1) {
                waitFor(() -> loader.getAdapter().hasNextSection((int) chapter));
            }
            tap(container, right, top);
            draw(activity);
            shown[0] |= activity.findViewById(R.id.ad_content).isShown();
            shown[1] |= activity.findViewById(R.id.view_ad_container).isShown();
        }
        return shown;
    }

    /** The baseline of the lowest line of text that the reading page draws. */
    private static float lowestLine(View page) {
        float[] lowest = {0};
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lowest[0] = Math.max(lowest[0], y);
            }
        });
        return lowest[0];
    }

    @Test
    public void pastTheAdFreeChaptersThePageShowsAdsAndALockedChapterOpensByAVideo() throws Exception {
        UserManager.INSTANCE.setNoAdOverTime(0);
        ReadActivity activity = openLongBook();
        // chapters 1 to 3 are ad-free (the server's experiment); chapter 4's third page holds an ad
        boolean[] shown = turnTo(activity, 3L, 0);
        assertFalse(shown[0] || shown[1]);
        // chapter 4's first page shows the chapter video ad
        turnTo(activity, 4L, 0);
        View video = activity.findViewById(R.id.act_ad_video_page);
        assertTrue(video.findViewById(R.id.ad_video_container).isShown());
        assertEquals("Ad placeholder", ((TextView) video.findViewById(R.id.ad_title)).getText().toString());
        turnTo(activity, 4L, 2);
        assertTrue(activity.findViewById(R.id.ad_content).isShown());
        // every line of that page is drawn on it, below the ad's gap
        View page = activity.findViewById(R.id.view_reader);
        assertTrue(lowestLine(page) + " on a page " + page.getHeight() + " px high", lowestLine(page) < page.getHeight());
        // the ad at the chapter's end, on its last page
        PageLoader loader = ((PageView) activity.findViewById(R.id.view_reader)).mPageLoader;
        assertTrue(turnTo(activity, 4L, loader.mCurPageList.size() - 1)[1]);

        // chapters from 6 on are locked until a reward video is watched
        turnTo(activity, 6L, 0);
        View lock = activity.findViewById(R.id.act_ad_unlock_page);
        assertTrue(lock.isShown());
        activity.findViewById(R.id.unlock_dialog_button).performClick();
        draw(activity);
        assertFalse(lock.isShown());
        assertTrue(UnLockChapterManager.getInstance().getLockChapterList(7).contains(6));
    }

    @Test
    public void redeemedAdFreeTimeHidesTheReaderAds() throws Exception {
        UserManager.INSTANCE.setNoAdOverTime(3600);
        ReadActivity activity = openLongBook();
        PageLoader loader = ((PageView) activity.findViewById(R.id.view_reader)).mPageLoader;
        turnTo(activity, 4L, 0);
        boolean[] shown = turnTo(activity, 4L, loader.mCurPageList.size() - 1);
        assertFalse(shown[0] || shown[1]);
    }

    /** Opens a book as the app does and waits for its first page; the reader is left in front. */
    private static ActivityController<ReadActivity> openBook(long bookId) throws InterruptedException {
        waitFor(() -> !SPUtil.getInst().getAuthToken().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.INSTANCE.toBookRead(app, new BookReadEntrance(bookId));
        ActivityController<ReadActivity> controller =
                Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PageLoader loader = ((PageView) controller.get().findViewById(R.id.view_reader)).mPageLoader;
        waitFor(() -> loader.isPageReady() && loader.mCurPage != null);
        return controller;
    }

    @Test
    public void timeReadReachesTheServerAndTheMinePageShowsItsAnswer() throws Exception {
        ActivityController<ReadActivity> controller = openBook(1L);
        int before = NetHandler.getInst().fetchUserInfo("").blockingFirst().result.todayReadingTime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        controller.pause().stop().destroy();
        waitFor(() -> UserManager.INSTANCE.getUserReadTime() >= before + 65);
        int onServer = NetHandler.getInst().fetchUserInfo("").blockingFirst().result.todayReadingTime;
        assertEquals(onServer, UserManager.INSTANCE.getUserReadTime());

        UserScreensTest.HostActivity host = Robolectric.buildActivity(UserScreensTest.HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(UserScreensTest.HostActivity.CONTAINER_ID, MineFragment.Companion.newInstance()).commitNow();
        assertEquals(String.valueOf(onServer / 60), ((TextView) host.findViewById(R.id.read_time)).getText().toString());
    }

    @Test
    public void booksReadAreListedInReadingRecordsToShelveRemoveAndClear() throws Exception {
        openBook(1L).pause().stop().destroy();
        openBook(2L).pause().stop().destroy();
        waitFor(() -> NetHandler.getInst().fetchReadRecord().blockingFirst().result.readingRecordList.size() == 2);

        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.INSTANCE.toReadingRecord(app);
        ReadingRecordActivity records = Robolectric.buildActivity(ReadingRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> records.findViewById(R.id.rv_reading_record) != null);
        RecyclerView list = records.findViewById(R.id.rv_reading_record);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View latest = list.getChildAt(0);
        assertEquals("Orbit of Quiet Stars", ((TextView) latest.findViewById(R.id.tv_book_name)).getText().toString());

        assertFalse(DBHandler.getInst().getBook(2L).getShelfed());
        latest.findViewById(R.id.btn_add_shelf).performClick();
        waitFor(() -> DBHandler.getInst().getBook(2L).getShelfed());

        // a tap on the book opens it, a long press on it asks to remove the record
        Rect name = new Rect();
        latest.findViewById(R.id.tv_book_name).getDrawingRect(name);
        list.offsetDescendantRectToMyCoords(latest.findViewById(R.id.tv_book_name), name);
        tap(list, name.centerX(), name.centerY());
        assertEquals(ReadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        hold(list, name.centerX(), name.centerY());
        dialogButton(records, R.id.tv_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        records.findViewById(R.id.tv_clear_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialogButton(records, R.id.tv_confirm).performClick();
        waitFor(() -> records.findViewById(R.id.rv_reading_record) == null);
        assertEquals(null, records.findViewById(R.id.rv_reading_record));
    }

    /** A finger held on the point past the long-press time, then lifted. */
    private static void hold(ViewGroup view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogButton(ReadingRecordActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        }
        throw new AssertionError("no dialog");
    }
}
