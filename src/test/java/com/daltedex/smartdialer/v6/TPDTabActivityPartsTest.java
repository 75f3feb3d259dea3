/*
 * Exercises pieces of the main tab page under Robolectric against the server's data. Most tests
 * build TPDTabActivity on the store tab and then rely on two helpers. await moves the main looper
 * and real time together until a condition holds; nextStarted waits for the next started activity
 * and checks its class. The checks cover the discovery tab's news list and its links, a badge
 * centred over the second tab and hidden after its time, the drawer's login, settings and share
 * entries, the tab button's red dot text, and FindNewsListActivity. serverNewsTitles reads the
 * data file the news is expected to come from.
 */
package com.daltedex.smartdialer.v6;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.MainTabHelper;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownMessageNotifyBean;
import com.daltedex.smartdialer.settingspage.SettingsCommonActivity;
import com.daltedex.smartdialer.settingspage.SettingsCommonCell;
import com.daltedex.smartdialer.share.SharePageActivity;
import com.daltedex.smartdialer.touchlife.activity.FindNewsListActivity;
import com.daltedex.smartdialer.v6.utils.TabButtonUtils;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tab page's host parts against the server stand-in: the discovery tab, the left drawer,
 * the tab button's red dots, and the news list page.
 */
@RunWith(RobolectricTestRunner.class)
public class TPDTabActivityPartsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Plays the main looper (in steps of 50 ms) until the condition holds, at most 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before any waiting, so a condition that already holds
        // costs no time.
        boolean held = condition.getAsBoolean();
        // At most 200 rounds of 20 ms real sleep plus 50 ms of looper clock, so the 10 s is looper
        // time while real waiting stays near 4 s.
        for (int i = 0; i < 200 && !held; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            held = condition.getAsBoolean();
        }
        // A timeout shows up as a failed assertion, not a hang.
        assertTrue(held);
    }

    private Intent nextStarted(Class<?> expected) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it pulled, because
        // getNextStartedActivity removes what it returns and a second call would not give it
        // again.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(mApp).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Returns the first laid-out row's title, or null while the list has no child views yet; await
     * uses that null as "not loaded".
     */
    private static String firstTitle(Activity activity) {
        ListView list = activity.findViewById(R.id.feeds_list_view);
        return list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.feeds_item_title)).getText().toString();
    }

    /** The news titles of the server's data file. */
    private static String serverNewsTitles() throws Exception {
        // Reads the file named by the system property literature.server.data (default
        // stubs/server-data.json). The greedy (?s).* drops everything through the last "discovery"
        // key, then everything from the first "configs" key after it. Titles are then matched by
        // plain substring, not by parsing JSON.
        return new String(Files.readAllBytes(Paths.get(System.getProperty("literature.server.data", "stubs/server-data.json"))),
                StandardCharsets.UTF_8).replaceAll("(?s).*\"discovery\"", "").replaceAll("(?s)\"configs\".*", "");
    }

    private static TPDTabActivity mainPage() {
        // Store-tab start intent; the looper is idled once so posted startup work has run before
        // the caller looks.
        TPDTabActivity page = Robolectric.buildActivity(TPDTabActivity.class,
                IntentUtils.getStartPageIntent(MainTabHelper.MAIN_TAB_STORE)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void discoveryTabShowsTheServersNewsItsEntranceOpensTheTaskPageAndTheBadgeTimesOut() throws Exception {
        // Set before the launcher runs, so everything it starts reads a non-empty account user id.
        PrefEssentialUtil.setKey("account_user_id", "13800000000");
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        // The launch activity's class comes from the manifest's launch intent rather than being
        // named here; the tab page is then built from the intent that launch starts.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        TPDTabActivity page = Robolectric.buildActivity(TPDTabActivity.class, nextStarted(TPDTabActivity.class)).setup().get();

        page.findViewById(R.id.tpd_tab_discovery).performClick();
        // The list fills asynchronously, so the first title is awaited before it is checked
        // against the data file and the count of 5 rows is checked.
        await(() -> firstTitle(page) != null);
        assertTrue(firstTitle(page), serverNewsTitles().contains(firstTitle(page)));
        assertEquals(5, ((ListView) page.findViewById(R.id.feeds_list_view)).getCount());

        // a news item opens its page on the server: its title
        ListView news = page.findViewById(R.id.feeds_list_view);
        // Row 0 must start BrowserActivity. The URL it carries is fetched for real, and the page
        // must hold the same title inside an h1.
        news.performItemClick(news.getChildAt(0), 0, 0);
        try (InputStream in = new URL(nextStarted(BrowserActivity.class).getStringExtra(BrowserActivity.EXTRA_URL)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + firstTitle(page) + "</h1>"));
        }

        // the living page's badge, as the server gives it, over the living tab, until its time (5 s) is up
        ImageView badge = page.findViewById(R.id.bi3);
        // The badge counts as ready only when it is visible, has a background and has a laid-out
        // width; without the width check the centre comparison below would compare zeros.
        await(() -> badge.getVisibility() == View.VISIBLE && badge.getBackground() != null && badge.getWidth() > 0);
        ViewGroup tabs = page.findViewById(R.id.bi2);
        View living = tabs.getChildAt(1);
        // Horizontal centres must match. Example: a strip at 0 with the tab at 160 and 160 wide
        // gives 0+160+80 = 240, so a badge 40 wide must sit at left 220.
        assertEquals(tabs.getLeft() + living.getLeft() + living.getWidth() / 2, badge.getLeft() + badge.getWidth() / 2);
        // Six seconds of looper time passes the 5 s display time; the badge must then be GONE, not
        // just INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, badge.getVisibility());

        View entrance = page.findViewById(R.id.bi4);
        // Visibility is awaited first because the entrance shows only later.
        await(() -> entrance.getVisibility() == View.VISIBLE);
        entrance.performClick();
        String url = nextStarted(BrowserActivity.class).getStringExtra(BrowserActivity.EXTRA_URL);
        // The URL must start with the host from the system property feeds.search.host plus that
        // path, and the page it serves must contain the task text.
        assertTrue(url, url.startsWith(System.getProperty("feeds.search.host") + "/ad/gondar/v1/assets?"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Read three news"));
        }
    }

    @Test
    public void leftDrawerLogsInKeepsASettingAndInvites() throws Exception {
        // An empty account user id is why the drawer entry is expected to read "Log in".
        PrefEssentialUtil.setKey("account_user_id", "");
        TPDTabActivity page = mainPage();
        DrawerLayout drawer = page.findViewById(R.id.tpd_tab_drawer);
        // false opens without animation, yet the entry is still awaited until it is shown.
        drawer.openDrawer(GravityCompat.START, false);
        await(() -> page.findViewById(R.id.bb8) != null && page.findViewById(R.id.bb8).isShown());
        assertEquals("Log in", ((TextView) page.findViewById(R.id.bb8)).getText().toString());
        page.findViewById(R.id.bb8).performClick();
        nextStarted(LoginActivity.class);
        // Starting the login page also closes the drawer, which is why it is reopened before the
        // next click.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START, false);
        page.findViewById(R.id.bbc).performClick();
        Intent settings = nextStarted(SettingsCommonActivity.class);
        // Read before the toggle; true is the default when the key is absent.
        boolean before = PrefUtil.getKeyBoolean(SettingsCommonActivity.KEY_FORTUNE_WHEEL_SWITCH, true);
        ActivityController<SettingsCommonActivity> first = Robolectric.buildActivity(SettingsCommonActivity.class, settings).setup();
        View cell = first.get().findViewById(R.id.b8l);
        // Walks up from the view with that id to its enclosing SettingsCommonCell, because the
        // click is made on the cell.
        while (!(cell instanceof SettingsCommonCell)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // The first settings screen is destroyed and a new one built from the same intent, so the
        // state shown must come from the stored preference, not from the old screen's views.
        first.pause().stop().destroy();
        SettingsCommonActivity again = Robolectric.buildActivity(SettingsCommonActivity.class, settings).setup().get();
        TextView state = again.findViewById(R.id.b8m);
        // Example: with the switch on before, one click makes the new screen read Off.
        assertEquals(before ? "Off" : "On", state.getText().toString());

        drawer.openDrawer(GravityCompat.START, false);
        page.findViewById(R.id.bbe).performClick();
        nextStarted(SharePageActivity.class);
    }

    @Test
    public void tabButtonRedDotsFollowTheGuideTheUnreadCountAndNewTweets() throws Exception {
        // Deleting the stored guide date makes the guide dot due again.
        PrefUtil.deleteKey("tabbar_red_per_day_guide_date");
        TPDTabActivity page = mainPage();
        TPDTabButton button = page.findViewById(R.id.tpd_tab_discovery);
        await(() -> button.redDot.isShown());
        assertEquals("领现金", button.redDot.getText().toString());

        button.performClick();
        // Tapping the tab hides the guide dot.
        assertFalse(button.redDot.isShown());
        // An unread count of 120 is shown capped as "99+".
        TabButtonUtils.onUnReadMessageCountChange(TPDTabActivity.FRAGMENT_DISCOVERY, 120, button);
        assertEquals("99+", button.redDot.getText().toString());
        assertTrue(button.redDot.isShown());

        HometownMessageNotifyBean bean = new HometownMessageNotifyBean();
        // Three new tweets are expected to show as "10+", not "3", so the text is not the raw
        // count. The text is awaited because the dot may update later than this call.
        bean.mHaveNewTweet = 3;
        TabButtonUtils.onMessageNotifyRetrieved(TPDTabActivity.FRAGMENT_DISCOVERY, bean, button);
        await(() -> "10+".equals(button.redDot.getText().toString()));
    }

    @Test
    public void newsListPageShowsTheChannelsNews() throws Exception {
        Intent intent = new Intent(mApp, FindNewsListActivity.class);
        // The channel goes in the string extra tu as "117"; the titles must come from the same
        // data file as the discovery tab's.
        intent.putExtra("tu", "117");
        Activity activity = Robolectric.buildActivity(FindNewsListActivity.class, intent).setup().get();
        await(() -> firstTitle(activity) != null);
        assertTrue(firstTitle(activity), serverNewsTitles().contains(firstTitle(activity)));
        assertEquals(5, ((ListView) activity.findViewById(R.id.feeds_list_view)).getCount());
        activity.findViewById(R.id.oi).performClick();
        assertTrue(activity.isFinishing());
    }
}
