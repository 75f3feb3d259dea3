package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device: starts the program as Android does (the Application from the manifest, then
 * the launcher activity) against the literature server stand-in on this machine (started by
 * LiteratureServerListener), prints what each screen shows (its texts, and the ids of the views
 * that take a tap), and takes the steps given in the system property "steps", separated by ';':
 * tap ID | tap "TEXT" | type ID TEXT | back | drawer (opens the left drawer) | wait MILLIS | shot FILE.png
 * Run: mvn -q test -Dtest=DevicePlayer -Dsurefire.failIfNoSpecifiedTests=false -Dsteps='wait 3000'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicePlayer {

    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print();
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                System.out.println("> " + step);
                run(step);
                print();
            }
        }
    }

    private void run(String step) throws Exception {
        String[] words = step.split("\\s+", 3);
        Activity top = top();
        switch (words[0]) {
            case "tap":
                View view = words[1].startsWith("\"") ? byText(top.getWindow().getDecorView(),
                        step.substring(step.indexOf('"') + 1, step.lastIndexOf('"'))) : byId(top, words[1]);
                while (view != null && !view.isClickable()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view == null) {
                    System.out.println("  (nothing to tap)");
                } else {
                    view.performClick();
                }
                break;
            case "type":
                ((EditText) byId(top, words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "drawer":
                // opens the screen's left drawer, as a swipe from the left edge does
                View drawer = byClass(top.getWindow().getDecorView(), android.support.v4.widget.DrawerLayout.class);
                if (drawer == null) {
                    System.out.println("  (no drawer)");
                } else {
                    ((android.support.v4.widget.DrawerLayout) drawer).openDrawer(android.view.Gravity.START, false);
                }
                break;
            case "back":
                top.onBackPressed();
                break;
            case "wait":
                long left = Long.parseLong(words[1]);
                while (left > 0) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    follow();
                    left -= 100;
                }
                break;
            case "shot":
                View decor = top.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  saved " + words[1]);
                break;
            default:
                System.out.println("  (unknown step)");
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!mStack.isEmpty()) {
            mStack.peek().pause().stop();
        }
        mStack.push(Robolectric.buildActivity(cls, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts what the screens started, and closes what they finished. */
    private void follow() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            }
        }
        while (!mStack.isEmpty() && mStack.peek().get().isFinishing()) {
            mStack.pop().pause().stop().destroy();
            if (!mStack.isEmpty()) {
                mStack.peek().restart().resume();
            }
        }
    }

    private Activity top() {
        return mStack.peek().get();
    }

    private void print() {
        if (mStack.isEmpty()) {
            System.out.println("== (no screen) ==");
            return;
        }
        System.out.println("== " + top().getClass().getSimpleName() + " ==");
        print(top().getWindow().getDecorView(), "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = view.getId() > 0 && view.isClickable() ? idName(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + (id != null ? "[" + id + "] " : "") + (text.isEmpty() ? "" : "\"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (id != null || !text.isEmpty() ? "  " : ""));
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    private static View byId(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    private static View byClass(View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byClass(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
