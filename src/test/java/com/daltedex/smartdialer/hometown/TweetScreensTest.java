/*
 * Drives the tweet screens under Robolectric against a server: a user's paged tweet list and its
 * error page, publishing a tweet with a picture, a tweet's detail with comments, likes and follow,
 * the task centre, and the ad views. No activity is started for real. Each start method only
 * records an intent, which startFrom or the test reads back and builds. The static helpers
 * waitFor, texts, byText, clickable, tap and logIn are package-visible and are also used by other
 * tests in the package. tap and waitFor move the main looper's clock forward, so delayed posts
 * fire between steps.
 */
package com.daltedex.smartdialer.hometown;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.photopickernew.data.MediaParam;
import com.daltedex.andes.photopickernew.ui.PhotoPickerInUIActivity;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.permission.checker.PermissionActivity;
import com.daltedex.smartdialer.DevicePlayer;
import com.daltedex.smartdialer.hometown.commercial.handler.AdSyncManager;
import com.daltedex.smartdialer.hometown.commercial.holder.AdViewHolder;
import com.daltedex.smartdialer.hometown.commercial.holder.AdWideVideoViewHolder;
import com.daltedex.smartdialer.hometown.commercial.widget.AdCommentView;
import com.daltedex.smartdialer.hometown.views.TaskCenterEntranceView;
import com.daltedex.smartdialer.hometown.views.VideoBannerView;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's tweet screens as a user meets them, against the server stand-in (its "hometown"
 * data): a user's tweet list, publishing, the tweet detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TweetScreensTest {

    /**
     * The application on which the screens' start methods record intents; startFrom reads them
     * back from it.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Each round advances the looper clock by 50 ms, so delayed posts such as paging or timed
     * updates fire too. The loop gives up silently after ten seconds and leaves the failure to the
     * caller's assertion.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the text of every TextView that is shown, depth first in child order. isShown also
     * requires each parent to be visible, so rows hidden higher up drop out.
     */
    static void texts(View root, List<String> out) {
        if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), out);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly;
     * contentEquals compares against the CharSequence, so styled text matches too. Returns null
     * when nothing matches.
     */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view that takes a tap on this one: itself or the nearest clickable parent. */
    static View clickable(View view) {
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // Without a clickable ancestor, the loop stops at the topmost view whose parent is not a
        // View and returns that view.
        return view;
    }

    /** A tap, a moment after the last one (the screens drop taps that come too fast). */
    static void tap(View view) throws InterruptedException {
        // Both wall-clock time and looper time move on by 650 ms: the sleep covers checks against
        // the system clock, and idleFor runs everything the looper had delayed up to then.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        view.performClick();
        // Runs the work the click posted before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with a phone and the SMS code, as the host's login page takes them. */
    static void logIn(String phone) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_from", "tweets");
        // The login activity is built directly rather than started; the phone is typed, a code is
        // requested and typed, and the declaration container and the login action are tapped in
        // turn.
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(com.daltedex.literaturemodule.R.id.act_login_phone)).setText(phone);
        tap(login.findViewById(com.daltedex.literaturemodule.R.id.act_login_get_code));
        ((EditText) login.findViewById(com.daltedex.literaturemodule.R.id.act_login_code)).setText("2468");
        tap(login.findViewById(com.daltedex.literaturemodule.R.id.act_login_declare_container));
        tap(login.findViewById(com.daltedex.literaturemodule.R.id.act_login_action));
        // The helper treats the login page finishing as the end of login; a test that goes on
        // after the ten-second limit sees no user state.
        waitFor(login::isFinishing);
    }

    /** Starts the screen from the intent that the code's own start method sends. */
    private <T extends Activity> T startFrom(Class<T> type) {
        // Reads the next recorded start from the application; the class-name check fails fast when
        // a start method opened a different screen.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aUsersTweetListShowsTheirTweetsAndMoreOnScrolling() throws Exception {
        // User h1001's first page holds ten tweets; scrolling to the end loads three more, for 13
        // in all.
        PersonalTweetActivity.start(mApp, "h1001");
        PersonalTweetActivity activity = startFrom(PersonalTweetActivity.class);
        waitFor(() -> activity.findViewById(R.id.hometown_personal_tweet_list) != null
                && ((RecyclerView) activity.findViewById(R.id.hometown_personal_tweet_list)).getAdapter().getItemCount() > 0);
        RecyclerView list = activity.findViewById(R.id.hometown_personal_tweet_list);
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("夜里写了几页日记（13）"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rs).getVisibility());

        // A scroll far past the end reaches the last row, which triggers loading the next page.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(13, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // Waits until the list can no longer scroll down, so the oldest tweet's row is laid out
        // and counted as shown.
        waitFor(() -> false == list.canScrollVertically(1));
        shown.clear();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("今天读完了一整本书（1）"));
    }

    @Test
    public void aUserTheServerDoesNotKnowShowsTheErrorPage() throws Exception {
        // For an id the server does not know, the error page with its refresh button replaces the
        // list.
        PersonalTweetActivity.start(mApp, "nobody");
        PersonalTweetActivity activity = startFrom(PersonalTweetActivity.class);
        waitFor(() -> activity.findViewById(com.daltedex.literaturemodule.R.id.frag_error_refresh) != null);
        assertNotNull("the error page replaces the loading page",
                activity.findViewById(com.daltedex.literaturemodule.R.id.frag_error_refresh));
    }

    @Test
    public void aTextTweetWithAPictureIsPublishedAndAppearsInTheUsersList() throws Exception {
        // Each test logs in with its own phone number, and the published tweet is looked up under
        // the id that login stores.
        logIn("13900000012");
        String me = ContactManager.getInst().getHostUserId();
        assertNotNull(me);
        // a picture on the device, in its media store (the player's stand-in lists the Download folder)
        Robolectric.setupContentProvider(DevicePlayer.Media.class, "media");
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(download, "walk.png"))) {
            // A 40 by 30 PNG in Download; its aspect ratio is what the published picture is
            // compared with at the end.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startForResult only records the intent on the caller, which is read back and built as
        // the compose screen.
        PublishTweetActivity.startForResult(caller, "c1", new MediaParam(PublishTweetActivity.FILE_TYPE_IMAGE, ""));
        Intent compose = shadowOf(caller).getNextStartedActivityForResult().intent;
        PublishTweetActivity publish = Robolectric.buildActivity(PublishTweetActivity.class, compose).setup().get();
        View submit = publish.findViewById(R.id.tk);
        EditText text = publish.findViewById(R.id.tl);
        text.setText("雨后散步");
        assertFalse(submit.isEnabled());                       // no picture yet

        // This button opens a bottom sheet, found by its "sheet" tag; its album entry is tapped
        // through its nearest clickable parent.
        tap(publish.findViewById(R.id.tp));
        Fragment sheet = publish.getSupportFragmentManager().findFragmentByTag("sheet");
        tap(clickable(byText(sheet.getView(), "从相册中选择")));
        // the system asks for the storage permission, and the user allows it
        ActivityController<PermissionActivity> ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        // The permission screen must ask for exactly one permission, read external storage.
        String[] asked = shadowOf(ask.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(android.Manifest.permission.READ_EXTERNAL_STORAGE), List.of(asked));
        // The grant is recorded in the shadow first, so later permission checks pass; the result
        // is then delivered by hand with request code 1 and 0, the granted value.
        shadowOf(mApp).grantPermissions(asked);
        ask.get().onRequestPermissionsResult(1, asked, new int[]{0});
        ask.destroy();
        // After the grant, the compose screen starts the picker for a result, which is built here.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        PhotoPickerInUIActivity picker = Robolectric.buildActivity(PhotoPickerInUIActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_picker_grid);
        // The grid fills asynchronously from the media query, so the test waits for its first
        // cell.
        waitFor(() -> grid.getChildCount() > 0);
        tap(grid.getChildAt(0));
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are handed to the compose screen by hand.
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(submit.isEnabled());

        text.setText("   ");
        assertFalse(submit.isEnabled());                       // blank text is refused
        text.setText("雨后散步");
        tap(submit);
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());   // the caller hears of it

        // The published tweet is checked in the user's own list, which is fetched again from the
        // server.
        PersonalTweetActivity.start(mApp, me);
        PersonalTweetActivity list = startFrom(PersonalTweetActivity.class);
        waitFor(() -> list.findViewById(R.id.hometown_personal_tweet_list) != null);
        List<String> shown = new ArrayList<>();
        texts(list.findViewById(R.id.hometown_personal_tweet_list), shown);
        assertTrue(shown.toString(), shown.contains("雨后散步"));
        // with the picture it was published with (40 x 30, where a stand-in's picture is 60 x 80)
        ImageView picture = list.findViewById(R.id.hometown_personal_tweet_picture).findViewById(R.id.b6d);
        waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() > 0);
        // 40 / 30 is about 1.33; the 0.05 tolerance accepts only a picture with the uploaded
        // bitmap's shape.
        assertEquals(40 / 30f, picture.getDrawable().getIntrinsicWidth() / (float) picture.getDrawable().getIntrinsicHeight(), 0.05f);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTweetsDetailLoadsCommentsTakesAndDeletesACommentLikesAndFollows() throws Exception {
        logIn("13900000013");
        HometownTweetDetailActivity.start(mApp, "t13", 3);
        HometownTweetDetailActivity detail = startFrom(HometownTweetDetailActivity.class);
        // The first page has ten comment groups; the comment count label starts at 23.
        waitFor(() -> detail.findViewById(R.id.ail) != null && ((ExpandableListView) detail.findViewById(R.id.ail)).getCount() > 0);
        ExpandableListView comments = detail.findViewById(R.id.ail);
        assertEquals("夜里写了几页日记（13）", text(detail, R.id.aq9));
        assertEquals(10, comments.getExpandableListAdapter().getGroupCount());
        List<String> shown = new ArrayList<>();
        texts(comments, shown);
        assertTrue(shown.toString(), shown.contains("第23条评论"));

        // more comments on scrolling to the end of the list
        for (int i = 0; i < 20 && comments.getExpandableListAdapter().getGroupCount() == 10; i++) {
            // Scrolls 400 pixels at a time, for up to 20 rounds, until the next page of ten groups
            // arrives.
            comments.scrollListBy(400);
            waitFor(() -> comments.getExpandableListAdapter().getGroupCount() > 10);
        }
        assertEquals(20, comments.getExpandableListAdapter().getGroupCount());

        // a comment is posted, shows on top, and is deleted again
        ((EditText) detail.findViewById(R.id.hometown_comment_input)).setText("写得真好");
        // Posting raises the count label from 23 to 24 and adds a group for the new comment.
        tap(detail.findViewById(R.id.hometown_comment_send));
        waitFor(() -> "24".equals(text(detail, R.id.ax7)));
        assertEquals("24", text(detail, R.id.ax7));
        waitFor(() -> comments.getExpandableListAdapter().getGroupCount() > 20);
        // Jumps to the top so the new comment's row is laid out and can be found by its text.
        comments.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View mine = byText(comments, "写得真好");
        assertNotNull(mine);
        // performLongClick does not go through tap, so the 650 ms gap is kept here by hand.
        Thread.sleep(650);
        clickable(mine).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = detail.getSupportFragmentManager().findFragmentByTag("sheet");
        // Deleting takes two steps: the sheet's delete entry, then the confirm dialog's positive
        // button.
        tap(clickable(byText(sheet.getView(), "删除")));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.host_dialog_positive));
        waitFor(() -> "23".equals(text(detail, R.id.ax7)));
        // After the delete the count drops back to 23 and the list is down to ten groups again.
        waitFor(() -> comments.getExpandableListAdapter().getGroupCount() == 10);
        shown.clear();
        texts(comments, shown);
        assertFalse(shown.toString(), shown.contains("写得真好"));
        assertEquals("23", text(detail, R.id.ax7));

        // like and unlike change the count the server keeps; unliked, the icon and count show in the layout's colour
        assertEquals("2", text(detail, R.id.b36));
        assertEquals(0xFF999999, ((TextView) detail.findViewById(R.id.b35)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) detail.findViewById(R.id.b36)).getCurrentTextColor());
        RecyclerView likers = detail.findViewById(R.id.ax6);
        // Taken before liking, so the likers row can be checked to grow by one and then shrink
        // back.
        int likersBefore = likers.getAdapter().getItemCount();
        tap(detail.findViewById(R.id.b47));
        waitFor(() -> "3".equals(text(detail, R.id.b36)));
        assertEquals("3", text(detail, R.id.b36));
        waitFor(() -> likers.getAdapter().getItemCount() == likersBefore + 1);
        assertEquals(likersBefore + 1, likers.getAdapter().getItemCount());   // the reader joins the likers' row
        Thread.sleep(1000);
        tap(detail.findViewById(R.id.b47));
        waitFor(() -> "2".equals(text(detail, R.id.b36)));
        assertEquals("2", text(detail, R.id.b36));
        waitFor(() -> likers.getAdapter().getItemCount() == likersBefore);
        assertEquals(likersBefore, likers.getAdapter().getItemCount());

        // follow changes its state
        assertEquals("关注", text(detail, R.id.aq8));
        // Each tap toggles follow, and the label follows the state the server returns.
        tap(detail.findViewById(R.id.aq8));
        waitFor(() -> "已关注".equals(text(detail, R.id.aq8)));
        assertEquals("已关注", text(detail, R.id.aq8));
        tap(detail.findViewById(R.id.aq8));
        waitFor(() -> "关注".equals(text(detail, R.id.aq8)));
        assertEquals("关注", text(detail, R.id.aq8));
    }

    @Test
    public void theTaskCentreShowsTheServersBoxAndOpeningItGivesTheServersReward() throws Exception {
        logIn("13900000014");
        TaskCenterActivity.start(mApp);
        TaskCenterActivity centre = startFrom(TaskCenterActivity.class);
        // Waits for both the box's button label and a non-empty paid line before it reads the box.
        waitFor(() -> "开启".equals(text(centre, R.id.awm)) && !text(centre, R.id.task_center_paid).isEmpty());
        assertEquals("新手宝箱", text(centre, R.id.awk));
        assertEquals("30 金币", text(centre, R.id.awl));
        assertEquals("已有 1280 人领到奖励", text(centre, R.id.task_center_paid));

        // Opening the first box shows the reward dialog; the box then turns into the daily one,
        // which needs three videos watched (0/3 here), so tapping it again only shows a toast.
        tap(centre.findViewById(R.id.awm));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("获得 30 金币，共 30 金币"));
        waitFor(() -> "每日宝箱".equals(text(centre, R.id.awk)));
        assertEquals("看视频 0/3", text(centre, R.id.awm));
        tap(centre.findViewById(R.id.awm));
        assertEquals("完成所有观看任务才可开启宝箱哦", ShadowToast.getTextOfLatestToast());

        // the entrance card rolls the latest openings and leads to the task centre
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TaskCenterEntranceView card = new TaskCenterEntranceView(host);
        host.setContentView(card);
        // The card rolls the latest openings, so after the box opened above its line mentions that
        // reward.
        card.startBarrages();
        waitFor(() -> ((TextView) card.findViewById(R.id.aws)).getText().toString().contains("开新手宝箱得 30 金币"));
        assertTrue(((TextView) card.findViewById(R.id.aws)).getText().toString().contains("开新手宝箱得 30 金币"));
        // The roll is stopped before tapping, and the tap's only expected effect is the recorded
        // start of the task centre.
        card.stopBarrages();
        tap(card.findViewById(R.id.awq));
        assertEquals(TaskCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAdLineTheFeedAndVideoAdRowsAndTheBannerShowThePlainStandInAds() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(page);
        AdCommentView adLine = new AdCommentView(host);
        VideoBannerView banner = new VideoBannerView(host);
        page.addView(adLine);
        page.addView(banner);
        // The ad line stays hidden until its ad arrives, then turns visible with the ad's title.
        waitFor(() -> adLine.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, adLine.getVisibility());
        assertEquals("Ad placeholder", ((TextView) adLine.findViewById(R.id.v6)).getText().toString());

        // the rows of the tweet feed and the video feed, with the ad the tweet pages share
        AdViewHolder feedRow = new AdViewHolder(android.view.LayoutInflater.from(host).inflate(R.layout.hometown_ad_item, page, false));
        // Both row holders are bound with the one ad model that AdSyncManager keeps for the tweet
        // pages.
        feedRow.bindHolder(AdSyncManager.getInstance().getAdModel());
        assertEquals("Ad placeholder", ((TextView) feedRow.itemView.findViewById(R.id.v6)).getText().toString());
        AdWideVideoViewHolder videoRow = new AdWideVideoViewHolder(android.view.LayoutInflater.from(host)
                .inflate(R.layout.hometown_ad_wide_video_item, page, false));
        videoRow.bindHolder(AdSyncManager.getInstance().getAdModel());
        // The wide video row shows the text it gets when no ad service is linked.
        assertEquals("No ad service is linked.", ((TextView) videoRow.itemView.findViewById(R.id.vw)).getText().toString());

        // the banner turns through the ad layer's three banners (with the last and first again at its ends)
        RecyclerView pictures = banner.findViewById(R.id.bop);
        waitFor(() -> pictures.getAdapter().getItemCount() > 0);
        // Three banners plus copies of the last at the front and the first at the end give five
        // items.
        assertEquals(5, pictures.getAdapter().getItemCount());
        // destroy is called at the end of the test, after the banner has been checked.
        banner.destroy();
    }
}
