package com.daltedex.smartdialer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device: starts the program as Android does (the Application from the manifest, then
 * the launcher activity) against the literature server stand-in on this machine (started by
 * LiteratureServerListener), prints the topmost window (the screen, or a dialog or popup over it:
 * its texts, links, and the names of the views that take a tap), toasts and the notification shade, and takes the steps
 * given in the system property "steps", separated by ';' (README lists them); "imei" sets the device's.
 * Run: mvn -q test -Dtest=DevicePlayer -Dsurefire.failIfNoSpecifiedTests=false -Dsteps='wait 3000'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a common phone's screen: 1080x1920 px at 480 dpi (Robolectric's default is 320 px wide)
@Config(shadows = DevicePlayer.DeviceActivity.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class DevicePlayer {

    /** Back on a device ends in the activity's own finish(); Robolectric's ends in its shadow's, past any override. */
    @Implements(Activity.class)
    public static class DeviceActivity extends ShadowActivity {
        @RealObject
        private Activity mActivity;

        @Implementation
        @Override
        protected void onBackPressed() {
            mActivity.finish();
        }
    }

    /**
     * The device's media store: the files in the device's Download folder (filled by pick), a "like" pattern on the path
     * as the selection, in the order asked (by a column, ASC or DESC; a date is the file's time).
     */
    public static class Media extends ContentProvider {
        static File folder() {
            return new File(Environment.getExternalStorageDirectory(), "Download");
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            File[] files = folder().listFiles();
            List<Integer> ids = new ArrayList<>();
            for (int id = 0; files != null && id < files.length; id++) {
                ids.add(id);
            }
            if (order != null && !order.trim().isEmpty()) {
                String column = order.trim().split("\\s+")[0];
                java.util.Comparator<Integer> by = column.equals("_data") ? java.util.Comparator.comparing(id -> files[id].getPath())
                        : column.equals("_size") ? java.util.Comparator.comparingLong(id -> files[id].length())
                        : java.util.Comparator.comparingLong(id -> files[id].lastModified());
                ids.sort(order.trim().toUpperCase().endsWith("DESC") ? by.reversed() : by);
            }
            for (int id : ids) {
                String path = files[id].getPath();
                if (uri.getLastPathSegment().equals(String.valueOf(id))
                        || !uri.getLastPathSegment().matches("\\d+") && (args == null || path.matches(args[0].replace(".", "\\.").replace("%", ".*")))) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = columns[i].equals("_data") ? path : columns[i].equals("_size") ? files[id].length() : id;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /** Opens a file it lists, for reading (content://media/external/file/ID). */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File[] files = folder().listFiles();
            String id = uri.getLastPathSegment();
            if (files == null || id == null || !id.matches("\\d+") || Integer.parseInt(id) >= files.length) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(files[Integer.parseInt(id)], ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    /** Screens started for a result: who started them, with which request code. */
    private final Map<ActivityController<?>, Object[]> mCaller = new HashMap<>();
    private final Deque<Object[]> mAsks = new ArrayDeque<>();
    private final Set<Object> mAsked = new HashSet<>();
    private final Map<String, View> mNames = new LinkedHashMap<>();
    private ActivityController<? extends Activity> mResumed;
    /** A screen outside the app on top: {intent, caller, request code}. */
    private Object[] mOutside;
    private View mWindow;
    private int mToasts;
    /** The screen that left the front: it stops (and is destroyed, if closed) once the next one has resumed, as on a device. */
    private ActivityController<? extends Activity> mLeaving;
    /** How many screens, from the bottom of the stack, the home screen covers (home). */
    private int mBehindHome;
    private boolean mScreenOff;
    /** The services running, by class: Android keeps one of each. */
    private final Map<String, ServiceController<? extends Service>> mServices = new LinkedHashMap<>();
    private int mStartId;
    /** The notification shade as last printed: each notification's line, by id. */
    private Map<Integer, String> mShade = new HashMap<>();
    /** How far (in seconds) the day step has moved the process's clock (faketime's file, see pom.xml). */
    private long mClockMoved;

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Media.class, "media");
        // the framework's clock at the wall clock's time, as on a device (Robolectric starts it near 1970)
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        if (System.getProperty("imei") != null) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(System.getProperty("imei"));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch, -1);
        idle(0);
        print();
        shade();
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                System.out.println("> " + step);
                // A user's steps come apart in time (the app takes two taps within 600 ms by the wall clock for one).
                Thread.sleep(700);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
                run(step, launch);
                idle(0);
                print();
                shade();
            }
        }
    }

    private void run(String step, Intent launch) throws Exception {
        String[] words = step.split("\\s+");
        String quoted = step.contains("\"") ? step.substring(step.indexOf('"') + 1, step.lastIndexOf('"')) : null;
        View view = words.length > 1 ? quoted != null ? byText(quoted) : mNames.get(words[1]) : null;
        switch (words[0]) {
            case "tap":
                // a finger's press and release in the middle of the view: a disabled view takes nothing, one that listens to touches gets them
                gesture(view, 50, 50, 50, 50);
                break;
            case "type":
                if (view instanceof EditText) {
                    ((EditText) view).setText(words.length > 2 ? step.split("\\s+", 3)[2] : "");
                }
                break;
            case "link":
                link(quoted);
                break;
            case "touch":
                gesture(view, num(words, 2), num(words, 1), num(words, 2), num(words, 1));
                break;
            case "swipe":
                gesture(view, num(words, 4), num(words, 3), num(words, 2), num(words, 1));
                break;
            case "scroll":
                for (View v : mNames.values()) {
                    view = view == null && v.canScrollVertically(1) ? v : view;
                }
                gesture(view, 50, 80, 50, 20);
                break;
            case "drawer":
                // opens the screen's left drawer, as a swipe from the left edge does
                for (View v : mNames.values()) {
                    if (v instanceof android.support.v4.widget.DrawerLayout) {
                        ((android.support.v4.widget.DrawerLayout) v).openDrawer(android.view.Gravity.START, false);
                        break;
                    }
                }
                break;
            case "back":
                if (mOutside != null) {
                    answer(Activity.RESULT_CANCELED, null);
                } else if (!mAsks.isEmpty()) {
                    permit(false);
                } else if (front() == null) {
                    System.out.println("  (no screen of the app in front)");
                } else {
                    mWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    mWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "hold":
                // a press held past the long-press time, in the middle of the view or at the point given
                boolean at = step.matches(".* [\\d.]+ [\\d.]+");
                float x = at ? num(words, 2) : 50;
                float y = at ? num(words, 1) : 50;
                gesture(view, x, y, x, y, ViewConfiguration.getLongPressTimeout() + 100);
                break;
            case "locate":
                locate(num(words, 2), num(words, 1));
                break;
            case "allow":
            case "deny":
                permit(words[0].equals("allow"));
                break;
            case "pick":
                File file = new File(Media.folder(), new File(words[1]).getName());
                Media.folder().mkdirs();
                Files.copy(Paths.get(words[1]), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (mOutside != null) {
                    List<String> names = java.util.Arrays.asList(Media.folder().list());
                    answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/file/" + names.indexOf(file.getName()))));
                }
                break;
            case "restart":
                while (!mStack.isEmpty()) {
                    close(mStack.peek());
                }
                settle();
                mBehindHome = 0;
                mOutside = null;
                mAsks.clear();
                open(launch, -1);
                break;
            case "start":
                start(step, words[1]);
                break;
            case "wait":
                idle(Long.parseLong(words[1]));
                break;
            case "home":
                // the home key: the home screen comes over the app's screens, which pause and stop
                mBehindHome = mStack.size();
                break;
            case "icon":
                // the app's launcher icon: its task comes to the front again, or the launcher starts
                mBehindHome = 0;
                if (mStack.isEmpty()) {
                    open(launch, -1);
                }
                break;
            case "notification":
                tapNotification(Integer.parseInt(words[1]));
                break;
            case "plug":
            case "unplug":
                charger(words[0].equals("plug"));
                break;
            case "screen":
                // the power key: the screen turns off (the front screen pauses and stops) or on
                mScreenOff = words[1].equals("off");
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class)).setIsInteractive(!mScreenOff);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(mScreenOff ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
                break;
            case "day":
            case "days":
                day(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                break;
            case "shot":
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    shot().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  saved " + words[1]);
                break;
            default:
                System.out.println("  (unknown step)");
        }
    }

    /**
     * Starts a registered screen by intent, as another app or the system does: the class (its full name, or the simple
     * name of an activity in the manifest) and extras KEY=VALUE, a whole number as a number, "TEXT" as text.
     */
    private void start(String step, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cls = null;
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            cls = info.name.equals(name) || info.name.endsWith("." + name) ? info.name : cls;
        }
        if (cls == null) {
            System.out.println("  (no such screen)");
            return;
        }
        Intent intent = new Intent().setClassName(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        java.util.regex.Matcher extra = java.util.regex.Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)").matcher(step);
        while (extra.find()) {
            String value = extra.group(2);
            if (value.startsWith("\"")) {
                intent.putExtra(extra.group(1), value.substring(1, value.length() - 1));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(extra.group(1), Integer.parseInt(value));
            } else if (value.matches("-?\\d+")) {
                intent.putExtra(extra.group(1), Long.parseLong(value));
            } else {
                intent.putExtra(extra.group(1), value);
            }
        }
        open(intent, -1);
    }

    /**
     * Creates and starts the services the app started, as Android does: one of each class (a second start only starts
     * it again), and destroys those stopped (stopService, stopSelf). Tells whether any started or stopped.
     */
    private boolean services() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean moved = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; moved = true) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                continue; // no such service in the manifest
            }
            ServiceController<? extends Service> service = mServices.get(info.serviceInfo.name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create();
                mServices.put(info.serviceInfo.name, service);
                System.out.println("  (service " + service.get().getClass().getSimpleName() + " runs)");
            }
            service.withIntent(intent).startCommand(0, ++mStartId);
        }
        Set<String> stopped = new HashSet<>();
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info != null) {
                stopped.add(info.serviceInfo.name);
            }
        }
        for (String name : new ArrayList<>(mServices.keySet())) {
            ServiceController<? extends Service> service = mServices.get(name);
            if (stopped.contains(name) || shadowOf(service.get()).isStoppedBySelf()) {
                mServices.remove(name).destroy();
                moved = true;
                System.out.println("  (service " + service.get().getClass().getSimpleName() + " stopped)");
            }
        }
        return moved;
    }

    /** Prints what the app posted, updated or removed in the notification shade since the last step. */
    private void shade() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Map<Integer, String> shade = new HashMap<>();
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            android.os.Bundle extras = posted.getNotification().extras;
            String line = extras.getCharSequence(Notification.EXTRA_TITLE) + " — " + extras.getCharSequence(Notification.EXTRA_TEXT);
            shade.put(posted.getId(), line);
            if (!line.equals(mShade.get(posted.getId()))) {
                System.out.println("  (notification " + posted.getId() + (mShade.containsKey(posted.getId()) ? ", updated) " : ") ") + line);
            }
        }
        for (Integer id : mShade.keySet()) {
            if (!shade.containsKey(id)) {
                System.out.println("  (notification " + id + " removed)");
            }
        }
        mShade = shade;
    }

    /** Taps a notification in the shade: its content intent opens a screen, sends a broadcast or starts a service; auto-cancel removes it. */
    private void tapNotification(int id) throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(id);
        if (notification == null || notification.contentIntent == null) {
            System.out.println("  (no such notification to tap)");
            return;
        }
        notification.contentIntent.send();
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(id);
        }
    }

    /** Plugs the charger in or out: the battery's sticky status, and the power broadcast. */
    private void charger(boolean in) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, in ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, in ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.sendBroadcast(new Intent(in ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
    }

    /**
     * Moves the device's clock on to nine in the morning the given days later, as after a night: the process's clock
     * (which the app's classes, java.util's and the server stand-in read; faketime moves it, see pom.xml) and the
     * framework's (Robolectric's SystemClock, which android's classes read), then the minute ticks.
     */
    private void day(int days) throws Exception {
        String file = System.getenv("FAKETIME_TIMESTAMP_FILE");
        long to = LocalDate.now().plusDays(days).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        if (file != null) {
            mClockMoved += (to - System.currentTimeMillis()) / 1000;
            Files.write(Paths.get(file), ("+" + mClockMoved + "\n").getBytes());
            new File(file).deleteOnExit();
        }
        for (int i = 0; i < 30 && System.currentTimeMillis() < to - 60000; i++) {
            Thread.sleep(100); // faketime reads its file again within two seconds
        }
        if (System.currentTimeMillis() < to - 60000) {
            System.out.println("  (the clock can't move: faketime is not loaded)");
            return;
        }
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        System.out.println("  (the clock: " + new java.util.Date() + ")");
    }

    /** Runs the main looper for the given time, and follows what the screens did. */
    private void idle(long millis) throws Exception {
        do {
            if (millis > 0) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            millis -= 100;
        } while (millis > 0);
    }

    /** Starts what the screens started, closes what they finished, and notes what they asked the system. */
    private void follow() throws Exception {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        boolean moved;
        do {
            started.clear();
            // what the screens, the services and the app started
            for (ShadowActivity.IntentForResult next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                open(next.intent, next.requestCode);
            }
            boolean services = services();
            for (ActivityController<? extends Activity> c : new ArrayList<>(mStack)) {
                if (c.get().isFinishing()) {
                    close(c);
                    continue;
                }
                ShadowActivity.PermissionsRequest ask = shadowOf(c.get()).getLastRequestedPermission();
                if (ask != null && mAsked.add(ask)) {
                    mAsks.add(new Object[]{c, ask});
                }
            }
            ActivityController<? extends Activity> top = front();
            moved = !started.isEmpty() || services || top != mResumed;
            if (top != mResumed) {
                leave();
                if (top != null) {
                    top.restart().resume();
                }
                mResumed = top;
            }
            settle();
            shadowOf(Looper.getMainLooper()).idle();
        } while (moved);
    }

    /** Starts a screen of the app as its launch mode and the intent's flags say, or notes one outside the app. */
    private void open(Intent intent, int code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
                : resolved != null && app.getPackageName().equals(resolved.activityInfo.packageName) ? resolved.activityInfo.name : null;
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the system's permission request: answered by allow or deny
        }
        if (cls == null) {
            mOutside = new Object[]{intent, mStack.peek(), code};
            return;
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0);
        int flags = intent.getFlags();
        boolean task = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = task || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mStack.isEmpty()) {
                close(mStack.peek());
            }
        }
        ActivityController<? extends Activity> same = null;
        for (ActivityController<? extends Activity> c : mStack) {
            same = same == null && c.get().getClass().getName().equals(cls) ? c : same;
        }
        if (same != null && (task || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || same == mStack.peek() && singleTop)) {
            while (mStack.peek() != same) {
                close(mStack.peek());
            }
            if (singleTop) {
                mBehindHome = 0; // the app's task comes to the front
                same.newIntent(intent);
                return;
            }
            close(same);
        }
        leave();
        if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            mBehindHome = 0; // the app's task comes to the front (a single-instance screen has a task of its own)
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(cls).asSubclass(Activity.class), new Intent(intent).setClassName(app, cls));
        if (code >= 0) {
            mCaller.put(screen, new Object[]{mStack.peek(), code});
        }
        // Only the bottom screen is the task's root, as on a device.
        shadowOf(screen.get()).setIsTaskRoot(mStack.isEmpty());
        mStack.push(screen);
        mResumed = screen.setup();
        settle();
    }

    /** The screen on the front: the top one, unless a screen outside the app, the home screen or the screen being off covers it. */
    private ActivityController<? extends Activity> front() {
        return mOutside == null && !mScreenOff && mStack.size() > mBehindHome ? mStack.peek() : null;
    }

    /** The front screen pauses, and stops only once the next one has started and resumed (settle). */
    private void leave() {
        if (mResumed != null) {
            mResumed.pause();
            mLeaving = mResumed;
            mResumed = null;
        }
    }

    /** Stops the screen that left the front, and destroys it if it was closed meanwhile. */
    private void settle() {
        if (mLeaving != null) {
            mLeaving.stop();
            if (!mStack.contains(mLeaving)) {
                mLeaving.destroy();
            }
            mLeaving = null;
        }
    }

    /** Destroys a screen wherever it is in the stack (the front one once the next has resumed), and hands its result to the screen that asked for it. */
    private void close(ActivityController<? extends Activity> screen) {
        if (screen == mResumed) {
            leave();
        }
        mStack.remove(screen);
        if (screen != mLeaving) {
            screen.destroy();
        }
        if (!mStack.isEmpty()) {
            shadowOf(mStack.peekLast().get()).setIsTaskRoot(true);
        }
        Object[] caller = mCaller.remove(screen);
        if (caller != null && mStack.contains(caller[0])) {
            ShadowActivity shadow = shadowOf(screen.get());
            shadowOf(((ActivityController<?>) caller[0]).get()).callOnActivityResult((int) caller[1],
                    shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    /** Answers the screen outside the app (a picker) to the screen that started it. */
    private void answer(int result, Intent data) {
        ActivityController<?> caller = (ActivityController<?>) mOutside[1];
        if ((int) mOutside[2] >= 0 && mStack.contains(caller)) {
            shadowOf(caller.get()).callOnActivityResult((int) mOutside[2], result, data);
        }
        mOutside = null;
    }

    /** Answers the system's oldest permission request. */
    private void permit(boolean allow) {
        Object[] ask = mAsks.poll();
        if (ask == null) {
            System.out.println("  (nothing asked)");
            return;
        }
        ShadowActivity.PermissionsRequest request = (ShadowActivity.PermissionsRequest) ask[1];
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, -1);
        }
        ((ActivityController<?>) ask[0]).get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * A location fix from the device's GPS (the passive provider hears it too), with location on in the system's
     * settings and allowed for the app there.
     */
    private void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager system = shadowOf(app.getSystemService(LocationManager.class));
        system.setLocationEnabled(true);
        system.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        system.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        system.simulateLocation(fix);
    }

    /** Touches the view from one point to another (in percent of its width and height), as a finger does. */
    private void gesture(View view, float x1, float y1, float x2, float y2) {
        gesture(view, x1, y1, x2, y2, 100);
    }

    /** The same, the finger resting the given milliseconds at the end before it lifts. */
    private void gesture(View view, float x1, float y1, float x2, float y2, long rest) {
        if (view == null) {
            System.out.println("  (nothing to touch)");
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        int moves = x1 == x2 && y1 == y2 ? 0 : 10;
        for (int i = 0; i <= moves + 1; i++) {
            float f = Math.min(1f, (float) i / Math.max(1, moves));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + view.getWidth() * (x1 + (x2 - x1) * f) / 100, at[1] + view.getHeight() * (y1 + (y2 - y1) * f) / 100, 0);
            mWindow.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == moves ? rest : 20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void link(String text) {
        for (View view : mNames.values()) {
            if (links(view).containsKey(text)) {
                links(view).get(text).onClick(view);
                return;
            }
        }
        System.out.println("  (no such link)");
    }

    /** The links inside a view's text, by their text. */
    private static Map<String, ClickableSpan> links(View view) {
        Map<String, ClickableSpan> links = new LinkedHashMap<>();
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                links.put(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().trim(), span);
            }
        }
        return links;
    }

    /** The topmost window of the top screen: its own, or the last dialog or popup shown over it. */
    private View window(Activity top) {
        View decor = top.getWindow().getDecorView();
        Set<Object> tokens = new HashSet<>();
        tokens.add(top.getWindow().getAttributes().token);
        tokens.add(decor.getWindowToken());
        tokens.remove(null);
        View found = decor;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != decor && root.getVisibility() == View.VISIBLE && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && tokens.contains(((WindowManager.LayoutParams) root.getLayoutParams()).token)) {
                tokens.add(root.getWindowToken());
                found = root;
            }
        }
        return found;
    }

    private void print() {
        mNames.clear();
        if (mStack.isEmpty() || mOutside != null) {
            System.out.println(mStack.isEmpty() ? "== (no screen) ==" : "== (outside the app: " + mOutside[0] + "; pick FILE, or back) ==");
            return;
        }
        if (front() == null) {
            System.out.println(mScreenOff ? "== (the screen is off) ==" : "== (the home screen; the app's icon: icon) ==");
            return;
        }
        Activity top = mStack.peek().get();
        mWindow = window(top);
        // the screen draws the window each frame; what a drawing changed is laid out before it is read
        frame(mWindow).recycle();
        shadowOf(Looper.getMainLooper()).idle();
        String name = "";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            name = dialog.getWindow().peekDecorView() == mWindow ? " > " + dialog.getClass().getName().replaceAll(".*\\.", "") : name;
        }
        StringBuilder stack = new StringBuilder();
        for (ActivityController<? extends Activity> c : mStack) {
            stack.insert(0, c.get().getClass().getSimpleName() + (stack.length() > 0 ? " / " : ""));
        }
        System.out.println("== " + stack + (mWindow == top.getWindow().getDecorView() ? "" : name.isEmpty() ? " > popup" : name) + " ==");
        print(mWindow, "", "", new HashMap<>());
        if (ShadowToast.shownToastCount() > mToasts) {
            mToasts = ShadowToast.shownToastCount();
            System.out.println("  (toast) \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        for (Object[] ask : mAsks) {
            System.out.println("  (the system asks for " + String.join(", ", ((ShadowActivity.PermissionsRequest) ask[1]).requestedPermissions) + ": allow, or deny)");
        }
    }

    /** What the device's screen shows: the app's front window, else black with the screen off, grey for the home screen or another app. */
    private Bitmap shot() {
        if (front() != null) {
            return frame(mWindow);
        }
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(mScreenOff ? android.graphics.Color.BLACK : android.graphics.Color.DKGRAY);
        return bitmap;
    }

    /** The window drawn, as the device's screen shows it. */
    private static Bitmap frame(View window) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Prints a view and its children; names each view by its id (ID, ID#2 for the second), or by its path from the nearest named one (ID/0/3). */
    private void print(View view, String indent, String path, Map<String, Integer> counts) {
        // a web view shows, though Robolectric lays it out at no size
        if (view.getVisibility() != View.VISIBLE || !(view instanceof WebView) && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String name = idName(view);
        if (name == null) {
            name = path;
        } else {
            int n = counts.merge(name, 1, Integer::sum);
            name = n > 1 ? name + "#" + n : name;
        }
        mNames.putIfAbsent(name, view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim()
                : view instanceof WebView ? "(web page " + ((WebView) view).getUrl() + ")" : "";
        boolean holds = view.isLongClickable() && !(view instanceof EditText);
        StringBuilder line = new StringBuilder(indent + (view.isClickable() || holds ? "[" + name + "] " : "")
                + (holds ? "(hold) " : "") + (text.isEmpty() ? "" : "\"" + text + "\""));
        for (String link : links(view).keySet()) {
            line.append(" link \"").append(link).append('"');
        }
        boolean shown = view.isClickable() || holds || !text.isEmpty();
        if (shown) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (shown ? "  " : ""), name + "/" + i, counts);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private View byText(String text) {
        for (View view : mNames.values()) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
                return view;
            }
        }
        return null;
    }

    /** The number that stands the given count of words from the end of the step. */
    private static float num(String[] words, int fromEnd) {
        return Float.parseFloat(words[words.length - fromEnd]);
    }
}
