/*
 * Drives the in-app message code under Robolectric through three scenarios. The first sends
 * broadcasts to ActionCallbackReceiver and checks the presentation state and preferences they
 * leave. The second runs an APK download and checks its listener calls, the saved file and the
 * notification. The third checks the full-screen page's timed move to TPDTabActivity. Every
 * broadcast goes through the broadcast helper, which runs the main looper so the receiver's work
 * has happened before an assertion reads its effect; background work is awaited by moving the
 * looper clock, in one step or in a polling loop when a worker thread is involved.
 */
package com.daltedex.smartdialer.inappmessage;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.presentation.sdk.PresentationManager;
import com.daltedex.presentation.service.toast.DummyToast;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.publicnumber.engine.FuWuHaoGuidePointManager;
import com.daltedex.smartdialer.publicnumber.engine.FuWuHaoMessageManager;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app message broadcasts as ActionCallbackReceiver rules
 * them, an APK download from the host's server (the stand-in) with its notification, and the
 * full-screen message page that goes on to the start page.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest {

    /**
     * Robolectric's application for the current test, used to send broadcasts, read strings and
     * reach shadow services.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Limiting the intent to the app's own package keeps delivery to this app's receivers. Idling
     * the main looper afterwards runs onReceive and anything it posts with no delay, so the caller
     * can assert straight away.
     */
    private void broadcast(Intent intent) {
        mApp.sendBroadcast(intent.setPackage(mApp.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presentationBroadcastsAreHandledAsTheReceiverRulesThem() {
        // A status-bar click before the SDK is set up waits until its messages are ready.
        assertFalse(PresentationClient.isInitialized());
        // The status-bar action arrives while the SDK is not yet set up, and handling it must
        // initialise PresentationClient.
        broadcast(new Intent(ActionCallbackReceiver.ACTION_PRESENTATION_STATUSBAR_ACTION)
                .putExtra(ActionCallbackReceiver.TOAST_ID, "t1"));
        assertTrue(PresentationClient.isInitialized());
        // A second idle runs the work that only becomes runnable once initialisation has finished;
        // the state of toast t1 is checked after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PresentationManager.STATE_CLOSED, PresentationManager.getState("t1"));

        // Dummy toasts carry configuration: each is applied, then closed.
        PresentationManager.onToastReceived(new DummyToast("t2", "voip_share", null, null, "/data/share.png", null));
        // Both dummy toasts are queued with the manager before the check broadcast, so one
        // broadcast applies both: t2 carries a share image path and t3 a JSON payload for the
        // message list.
        PresentationManager.onToastReceived(new DummyToast("t3", "fuwuhao_noah_toast",
                "{\"title\":\"Hello\"}", null, null, null));
        broadcast(new Intent(ActionCallbackReceiver.ACTION_CHECK_DUMMY_TOAST));
        assertEquals("/data/share.png", PrefUtil.getKeyString("voip_share_photo", ""));
        assertEquals(1, FuWuHaoMessageManager.getInst().getMessages().length());
        assertEquals(PresentationManager.STATE_CLOSED, PresentationManager.getState("t3"));
        // The guide point is only counted after the looper clock moves 1000 ms, so its update is
        // posted with a delay rather than made inside the receiver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, FuWuHaoGuidePointManager.getInst().getGuidePointCount());

        // A deleted status-bar toast counts as closed by the user.
        broadcast(new Intent(ActionCallbackReceiver.ACTION_PRESENTATION_STATUSBAR_DELETE)
                .putExtra(ActionCallbackReceiver.TOAST_ID, "t4")
                .putExtra(ActionCallbackReceiver.Delete_NOTIFICATION, ActionCallbackReceiver.Delete_NOTIFICATION));
        // Robolectric starts each test with empty preferences, so a count of 1 means this single
        // delete added exactly one close.
        assertEquals(1, PrefUtil.getKeyInt("close_toast_number", 0));

        broadcast(new Intent(ActionCallbackReceiver.ACTION_PRESENTATION_DOWNLOAD_FAILED));
        // The failed-download broadcast must raise a toast whose text is R.string.u2.
        assertEquals(mApp.getString(R.string.u2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApkDownloadsFromTheServerWithItsProgressNotification() throws Exception {
        // The listener records its calls here. A list and a one-element array are used because the
        // anonymous listener may only capture effectively final locals.
        final List<String> events = new ArrayList<>();
        final String[] saved = new String[1];
        // The URL asks the test server for app.apk at 300000 bytes, and the length check below
        // depends on that size in the query.
        DownloadApk download = new DownloadApk(mApp, Configs.HTTP_TOUCHLIFE_HOST + "/download?name=app.apk&size=300000",
                false, false, new DownloadApk.DownloadProgressListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(float rate, int downloadSize, int totalSize) {
                events.add("progress " + downloadSize + "/" + totalSize);
            }

            @Override
            public void onFinished(String savePath, NotificationManager notificationManager, int notificationId) {
                saved[0] = savePath;
            }
        });
        download.setFileLastName("app.apk");
        // Mounting external storage makes shared storage available, so the path check below shows
        // the file goes elsewhere even when shared storage could be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a device with its shared storage
        download.startDownload();
        // The download runs off the main thread. Each round sleeps 20 ms of real time for the
        // worker and advances the looper 20 ms for the callbacks it posts. The loop gives up after
        // 300 rounds, about six seconds, if onFinished never fires.
        for (int i = 0; i < 300 && saved[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(saved[0]);
        // The saved file must be as long as the size asked for in the URL, 300000 bytes.
        assertEquals(300000L, new File(saved[0]).length());
        assertFalse(saved[0], saved[0].startsWith(Environment.getExternalStorageDirectory().getPath()));   // not on shared storage
        assertEquals("start", events.get(0));
        // The final progress call must report all 300000 bytes of 300000; the calls in between are
        // not checked.
        assertEquals("progress 300000/300000", events.get(events.size() - 1));
        NotificationManager manager = (NotificationManager) mApp.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted, and FLAG_NO_CLEAR keeps it in place when the
        // user clears all notifications.
        assertEquals(1, notifications.size());
        assertTrue((notifications.get(0).flags & Notification.FLAG_NO_CLEAR) != 0);
        // an ordinary download is not reported as one already under way
        for (Intent sent : shadowOf(mApp).getBroadcastIntents()) {
            // Every broadcast the shadow application recorded during the test is scanned, so
            // sending this action at any point fails here.
            assertFalse(ActionCallbackReceiver.ACTION_PRESENTATION_DOWNLOAD_FAILED_AS_DOWNLOADING.equals(sent.getAction()));
        }
    }

    @Test
    public void theFullscreenPageLoadsItsAddressAndGoesOnToTheStartPage() {
        // The title travels in the query, and the page must load this exact string.
        String address = Configs.HTTP_TOUCHLIFE_HOST + "/presentation/fullscreen?title=Welcome";
        Intent intent = new Intent(mApp, FullscreenConnect.class)
                .putExtra("address", address)
                .putExtra(FullscreenConnect.FULLSCREEN_DURATION, 2000);
        FullscreenConnect activity = Robolectric.buildActivity(FullscreenConnect.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.bj9);
        // Robolectric's WebView fetches nothing, so the shadow's last loaded URL shows what the
        // activity asked to load.
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        // The shadow never reports page-finished by itself, so it is fired by hand here; the timed
        // move below is measured from this moment.
        shadowOf(web).getWebViewClient().onPageFinished(web, address);

        // At 1999 ms the activity must still be open, and one more millisecond, reaching 2000,
        // must make it finish, so the delay is exactly the duration extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
        // Finishing must come with a start of TPDTabActivity, which the shadow records as the next
        // started activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
