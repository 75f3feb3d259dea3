/*
 * Drives the login, mine, feedback, reading-interest, about, reading-error and upload screens
 * under Robolectric, asserting on view texts, visibility, toasts and whether a page is finishing.
 * The helpers set the pace: tap waits and advances the main looper before each click, waitFor
 * polls a condition against real time while draining the looper, and byText searches a view tree
 * for an exact text. logIn runs the phone, code, agreement and submit sequence. The mine-page
 * tests call it and then check what the fragment shows.
 */
package com.daltedex.literaturemodule.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.ReadFeedbackEntrance;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.readfeedback.ReadFeedbackActivity;
import com.daltedex.literaturemodule.user.mine.upload.UploadActivity;
import com.daltedex.literaturemodule.user.mine.upload.UploadCompleteActivity;
import com.daltedex.literaturemodule.user.mine.upload.UploadCompleteEntrance;
import com.daltedex.literaturemodule.user.mine.MineFragment;
import com.daltedex.literaturemodule.user.mine.about.AboutActivity;
import com.daltedex.literaturemodule.user.mine.feedback.FeedBackActivity;
import com.daltedex.literaturemodule.user.mine.interest.ReadInterestActivity;
import com.daltedex.literaturemodule.user.mine.interest.ReadInterestEntrance;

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

/**
 * The account and "mine" screens as a user meets them, against the literature server stand-in:
 * logging in with a phone and SMS code, the mine page before and after, logging out, feedback,
 * reading interests, the about page and a book's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /** A page holding one fragment, as the main tab page holds the mine tab. */
    public static class HostActivity extends AppCompatActivity {
        /**
         * Fixed id for the container, so a test can add a fragment by this constant and find it
         * through the host. It must not clash with an id used inside the fragments' own layouts.
         */
        public static final int CONTAINER_ID = 0x00c0ffee;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity requires a Theme.AppCompat theme, so it is set before
            // super.onCreate. The NoActionBar variant leaves the whole window to the container.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER_ID);
            setContentView(container);
        }
    }

    /**
     * Polls done for at most 10 s of wall time, draining the main looper and sleeping 20 ms
     * between checks so work on other threads can post back. On timeout it returns quietly and
     * leaves the failure to the caller's assertion. A last drain runs after the condition holds,
     * so anything it queued is applied too.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, without trimming.
     * Returns null when none matches, which the tests assert against.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap, a moment after the last one (the screens drop taps that come too fast). */
    private static void tap(View view) throws InterruptedException {
        // Both the real sleep and the looper advance are 650 ms. The tap then falls outside the
        // drop window whether a screen measures the gap by wall time or by the looper's clock.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        view.performClick();
    }

    /**
     * The id must exist in the activity and be a TextView: a missing id throws
     * NullPointerException, and any other view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity logIn(String phone) throws InterruptedException {
        // The login screen passes the login_from value on to IAccountListener.onLoginSuccess, as
        // the first test asserts with me_tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("login_from", "me_tab");
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(phone);
        tap(login.findViewById(R.id.act_login_get_code));
        ((EditText) login.findViewById(R.id.act_login_code)).setText("2468");
        // Tapping the agreement container accepts the agreement. Without it, the login action only
        // shows the agreement hint and the page stays open, as the first test shows.
        tap(login.findViewById(R.id.act_login_declare_container));
        tap(login.findViewById(R.id.act_login_action));
        // Returns once the login page is finishing, or after the 10 s wait runs out. With three
        // taps of 650 ms each, a login costs about two seconds of wall time.
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void loginNeedsTheAgreementThenLogsInAndTellsListeners() throws Exception {
        List<String> logins = new ArrayList<>();
        // The listener records the source of each onLoginSuccess in order, so the final List.of
        // check fails on no callback, on a repeated one and on a wrong source.
        AccountUtil.registerListener(new IAccountListener() {
            @Override
            public void onLoginSuccess(String loginFrom) {
                logins.add(loginFrom);
            }

            @Override
            public void onLoginExitByUser(String loginFrom, int resultCode) {
            }
        });
        // Precondition: the test starts logged out.
        assertFalse(AccountUtil.isLogged());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("login_from", "me_tab");
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText("13800001111");
        ((EditText) login.findViewById(R.id.act_login_code)).setText("2468");
        // The first attempt leaves the agreement unaccepted on purpose. Phone and code are filled,
        // yet the action must show the agreement hint and leave the page open.
        tap(login.findViewById(R.id.act_login_action));
        // Drains the looper so that a posted hint is already in the view tree when byText searches
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(byText(login.getWindow().getDecorView(), "请勾选同意《用户协议》与《隐私政策》"));
        assertFalse(login.isFinishing());

        tap(login.findViewById(R.id.act_login_declare_container));
        tap(login.findViewById(R.id.act_login_action));
        waitFor(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(AccountUtil.isLogged());
        assertEquals(List.of("me_tab"), logins);
    }

    @Test
    public void minePageShowsLoginPromptThenNameAndLogsOut() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        MineFragment mine = MineFragment.Companion.newInstance();
        // commitNow attaches the fragment synchronously, so its views can be found through the
        // host on the very next line.
        host.getSupportFragmentManager().beginTransaction().add(HostActivity.CONTAINER_ID, mine).commitNow();
        assertEquals("点击登录", text(host, R.id.frag_mine_nickname));
        assertEquals(View.GONE, host.findViewById(R.id.frag_mine_out).getVisibility());

        logIn("13800002222");
        // Logging in happened on another activity, so onResume is called directly to refresh the
        // fragment. The assertions after it depend on that refresh.
        mine.onResume();
        assertFalse("点击登录".equals(text(host, R.id.frag_mine_nickname)));
        assertEquals(View.VISIBLE, host.findViewById(R.id.frag_mine_out).getVisibility());

        tap(host.findViewById(R.id.frag_mine_out));
        shadowOf(Looper.getMainLooper()).idle();
        // The logout confirmation is found by searching every fragment the host holds for the yes
        // button. If several hold one, the last wins, and none leaves yes null.
        View yes = null;
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.frag_logout_yes) != null) {
                yes = f.getView().findViewById(R.id.frag_logout_yes);
            }
        }
        assertNotNull(yes);
        yes.performClick();
        // Logout finishes asynchronously, so the test waits until the nickname returns to the
        // login prompt.
        waitFor(() -> "点击登录".equals(text(host, R.id.frag_mine_nickname)));
        assertFalse(AccountUtil.isLogged());
        assertEquals("点击登录", text(host, R.id.frag_mine_nickname));
    }

    @Test
    public void openMinePageShowsTheServersNicknameAfterLoginAndKeepsARename() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        MineFragment mine = MineFragment.Companion.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(HostActivity.CONTAINER_ID, mine).commitNow();

        logIn("13800003333");
        // Unlike the previous test, onResume is not called here: the open page must show the name
        // on its own. The expected name, Reader 3333, ends in the same four digits as the phone
        // used.
        assertEquals("Reader 3333", text(host, R.id.frag_mine_nickname));

        tap(host.findViewById(R.id.frag_mine_nickname_container));
        shadowOf(Looper.getMainLooper()).idle();
        // The rename dialog is looked up by the tag MineFragment. If it used another tag or were
        // not shown yet, the lookup would return null and getView would throw.
        View dialog = host.getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
        assertEquals("Reader 3333", ((EditText) dialog.findViewById(R.id.frag_modify_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.frag_modify_text)).setText(" 书虫 ");
        dialog.findViewById(R.id.frag_modify_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The input has spaces on both sides while the expected nickname has none, so the name is
        // trimmed before it is shown.
        assertEquals("书虫", text(host, R.id.frag_mine_nickname));

        // A new host with a new fragment must show the new name too. This proves the rename is
        // kept beyond the first fragment's views.
        HostActivity again = Robolectric.buildActivity(HostActivity.class).setup().get();
        again.getSupportFragmentManager().beginTransaction()
                .add(HostActivity.CONTAINER_ID, MineFragment.Companion.newInstance()).commitNow();
        assertEquals("书虫", text(again, R.id.frag_mine_nickname));
    }

    @Test
    public void feedbackNeedsSixCharactersThenThanksAndCloses() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.act_feedback_content)).setText("太短");
        // 太短 has two characters, below the six-character minimum, so submitting shows the hint
        // text.
        tap(feedback.findViewById(R.id.act_feedback_submit));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(byText(feedback.getWindow().getDecorView(), "请输入至少6个字的反馈内容"));

        ((EditText) feedback.findViewById(R.id.act_feedback_content)).setText("翻页的时候有时会卡住");
        // This text has ten characters, enough to submit. The page thanks the user with a toast
        // and then finishes.
        tap(feedback.findViewById(R.id.act_feedback_submit));
        waitFor(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readInterestShowsTheServersCategoriesAndSavesAChoice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadInterestActivity.class)
                .putExtra("entrance", new ReadInterestEntrance(ReadInterestEntrance.ENTRANCE_MODIFY));
        Activity page = Robolectric.buildActivity(ReadInterestActivity.class, intent).setup().get();
        // Waits until the commit view exists before reading its text.
        waitFor(() -> page.findViewById(R.id.tv_commit) != null);
        assertEquals("确定", text(page, R.id.tv_commit));
        android.support.v7.widget.RecyclerView boys = page.findViewById(R.id.float_l_interest_boy);
        // Measuring and laying out the list by hand at 1080 by 2000 px makes it bind its first
        // rows, so getChildAt(0) is an item view that can be clicked.
        boys.measure(0, 0);
        boys.layout(0, 0, 1080, 2000);
        assertTrue(boys.getAdapter().getItemCount() > 0);
        View chip = boys.getChildAt(0).findViewById(R.id.name);
        chip.performClick();
        tap(page.findViewById(R.id.tv_commit));
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndSixQuickTapsShowTheChannel() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号 1.0.4.6", text(about, R.id.act_about_version));
        // Six clicks in a row with no pause between them. tap's 650 ms wait is avoided so the
        // series stays quick; after the sixth click, a fragment tagged ShowChannelFragment is
        // expected.
        for (int i = 0; i < 6; i++) about.findViewById(R.id.act_about_logo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(about.getSupportFragmentManager().findFragmentByTag("ShowChannelFragment"));
    }

    @Test
    public void readingErrorReportNeedsATagThenReachesTheServer() throws Exception {
        ReadFeedbackEntrance entrance = new ReadFeedbackEntrance();
        entrance.setBookName("书");
        entrance.setChapterName("第一章");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadFeedbackActivity.class)
                .putExtra("entrance", entrance);
        Activity page = Robolectric.buildActivity(ReadFeedbackActivity.class, intent).setup().get();
        // The book name is shown wrapped in 《》, while the chapter name is shown as given.
        assertEquals("《书》", text(page, R.id.book_name));
        assertEquals("第一章", text(page, R.id.chapter_name));
        ViewGroup tags = page.findViewById(R.id.flexbox);
        assertEquals(5, tags.getChildCount());
        // Submit stays unclickable until a tag is chosen, and choosing the first of the five tags
        // enables it.
        assertFalse(page.findViewById(R.id.act_feedback_submit).isClickable());

        tags.getChildAt(0).findViewById(R.id.item_rel).performClick();
        assertTrue(page.findViewById(R.id.act_feedback_submit).isClickable());
        page.findViewById(R.id.act_feedback_submit).performClick();
        // Submitting reaches the server, so the test waits for the success toast and does not
        // assume it appears at once.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadWithACoverButNoBookFileAsksForTheFile() throws Exception {
        // Both storage permissions are granted up front, so the upload page's picker flow is not
        // stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // IntentHelper starts the upload page through the application, so the page is built from
        // the intent the application recorded.
        IntentHelper.INSTANCE.toUpload(RuntimeEnvironment.getApplication());
        Activity upload = Robolectric.buildActivity(UploadActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) upload.findViewById(R.id.act_upload_title)).setText("书名");
        ((EditText) upload.findViewById(R.id.act_upload_author)).setText("作者");
        // Tapping the image field starts a picker. Its intent is answered with RESULT_OK and a
        // file URI, as a picker would, after which the field reads 已上传.
        tap(upload.findViewById(R.id.act_upload_image));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/cover.png")));
        waitFor(() -> "已上传".equals(text(upload, R.id.act_upload_image)));
        assertEquals("已上传", text(upload, R.id.act_upload_image));

        tap(upload.findViewById(R.id.act_upload_submit));
        waitFor(() -> byText(upload.getWindow().getDecorView(), "请上传内容文件") != null);
        assertNotNull(byText(upload.getWindow().getDecorView(), "请上传内容文件"));
        // Submitting with a cover but no content file shows the file hint and starts no other
        // activity, which the null check confirms.
        assertNull(shadowOf(upload).getNextStartedActivity());
    }

    @Test
    public void uploadCompleteNamesTheBook() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadCompleteActivity.class)
                .putExtra("entrance", new UploadCompleteEntrance("书名"));
        Activity page = Robolectric.buildActivity(UploadCompleteActivity.class, intent).setup().get();
        // The hint names the title given in the entrance, wrapped in 《》.
        assertEquals("您的作品《书名》已上传", text(page, R.id.act_upload_complete_hint));
    }
}
