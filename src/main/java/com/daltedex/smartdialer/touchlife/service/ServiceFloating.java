/*
 * Runs as a started service that shows a draggable overlay button with a small menu of up to two
 * entries, in its own WindowManager window. Activities register through startFloatingView and
 * unregister through stopFloatingView, and the service is stopped once no registered activity is
 * left. The static helpers reach the running service through the static instance field, so they do
 * nothing until onCreate has added the overlay. A drag moves the window, and on release the window
 * snaps to the nearer side of the screen. A task queued through ThreadExecutor then posts back to
 * the view to shrink the icon and dock it at that edge. The overlay starts hidden until
 * showFloatingView or setFloatingMenus makes it visible.
 */
package com.daltedex.smartdialer.touchlife.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.baseutil.thread.ThreadExecutor;
import com.daltedex.smartdialer.attached.SkinManager;
import com.light.novel.R;

import java.util.LinkedHashSet;
import java.util.List;

public class ServiceFloating extends Service {

    /**
     * Drag threshold in pixels: once the finger moves more than 10 px on either axis, the gesture
     * counts as a drag and the click listener ignores it.
     */
    private static final int MOVE_DISTANCE_LIMIT = 10;

    /**
     * Set only after the overlay window was added; it stays null when addView fails and is cleared
     * again in onDestroy.
     */
    private static ServiceFloating instance = null;

    /**
     * Raw set of the activities that asked for the overlay. Adding the same activity twice keeps
     * one entry, so one stopFloatingView call per activity is enough.
     */
    private static LinkedHashSet mBindActivities = new LinkedHashSet();

    private WindowManager windowManager;
    private LinearLayout mContainer;
    private FloatView mFloatView;
    /**
     * Read once in onCreate and used for all edge-snapping arithmetic; it is not refreshed if the
     * display width changes later.
     */
    private int mScreenWidth;

    /**
     * True once the current gesture has passed MOVE_DISTANCE_LIMIT. It is reset on every
     * ACTION_DOWN and read by the click listener.
     */
    private boolean _isMoving;
    /**
     * True only after the delayed task has docked the shrunken icon at an edge; the next touch
     * restores the full-size icon first.
     */
    private boolean _isHiding;

    /**
     * The same LayoutParams object given to addView; it is changed in place and re-applied with
     * updateViewLayout.
     */
    private WindowManager.LayoutParams paramsF;

    @Override
    public void onCreate() {
        super.onCreate();
        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mContainer = new LinearLayout(this);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        int floatingType;
        // Window type for the overlay depends on the API level
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
            floatingType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            floatingType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The window wraps its content and does not take key focus, and its position is measured
        // from the top-left corner, starting at (0, 100).
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                floatingType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 100;

        try {
            windowManager.addView(mContainer, params);
        } catch (Throwable e) {
            // No overlay can be shown (e.g. the permission is missing): the service stops, and the
            // static helpers find no instance.
            stopSelf();
            return;
        }
        mFloatView = new FloatView(this);
        mContainer.addView(mFloatView, new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.ac4), getResources().getDimensionPixelSize(R.dimen.ac3)));
        paramsF = params;

        // Published only after mFloatView exists, so the static helpers that see a non-null
        // instance also find the view.
        instance = this;

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (_isHiding) {
                    mFloatView.hideMenuWithAnimation();
                    _isHiding = false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        _isMoving = false;

                        // Two downs within 300 ms set mHasDoubleClicked. For example, downs at
                        // 1000 and 1250 ms set it to true, while 1000 and 1400 ms clear it.
                        long prePressTime = lastPressTime;
                        long nowTime = System.currentTimeMillis();
                        if (nowTime - prePressTime <= 300) {
                            mHasDoubleClicked = true;
                        } else {
                            mHasDoubleClicked = false;
                        }
                        lastPressTime = nowTime;

                        //remember the initial position.
                        initialX = paramsF.x;
                        initialY = paramsF.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Every branch returns false so the view's own touch handling still runs,
                        // which is what lets the click listener fire on taps.
                        return false;
                    case MotionEvent.ACTION_UP:
                        moveToEdgeWithAnimation();

                        return false;
                    case MotionEvent.ACTION_MOVE:
                        //Distance moved since the touch started.
                        int x = (int) (initialTouchX - event.getRawX());
                        int y = (int) (initialTouchY - event.getRawY());

                        // Once set, the flag stays true for the rest of the gesture even if the
                        // finger comes back within 10 px.
                        if ((Math.abs(x) > MOVE_DISTANCE_LIMIT || Math.abs(y) > MOVE_DISTANCE_LIMIT) && !_isMoving) {
                            _isMoving = true;
                        }

                        // New position is the start position plus the finger's travel. For
                        // example, start x 0 with the finger going from 50 to 170 gives x 120.
                        paramsF.x = initialX + (int) (event.getRawX() - initialTouchX);
                        paramsF.y = initialY + (int) (event.getRawY() - initialTouchY);

                        windowManager.updateViewLayout(mContainer, paramsF);
                        return false;
                }

                return false;
            }
        });

        mFloatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipped for drags, so releasing after a move only snaps the window and does not
                // toggle the menu.
                if (!_isMoving) {
                    mFloatView.showOrHideMenuWithAnimation();
                }
            }
        });

        hideFloatingView();
    }

    /**
     * Written on each ACTION_DOWN; lastPressTime holds the time of the previous down in
     * milliseconds.
     */
    boolean mHasDoubleClicked = false;
    long lastPressTime;

    private void moveToEdgeWithAnimation() {
        _isHiding = false;

        // The nested posts run the UI changes on the view's thread: first the menu is hidden, then
        // a later message shrinks and docks the icon.
        class FloatViewAnimationRunnable implements Runnable {

            @Override
            public void run() {
                mFloatView.post(new Runnable() {

                    @Override
                    public void run() {
                        mFloatView.hideMenuWithAnimation();
                        mFloatView.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // The icon is shrunk to half the ac2 width before docking.
                                    mFloatView.mIcon.getLayoutParams().width = (int) (getResources().getDimension(R.dimen.ac2) / 2.0f);
                                    // x is 0 only when the window sits at the left edge, so this
                                    // picks the drawable for the left or the right side.
                                    mFloatView.mIcon.setBackgroundResource(paramsF.x == 0 ? R.drawable.a3o : R.drawable.a3p);
                                    // After the snap, x is either 0 or the screen width minus the
                                    // view width. With screen 1080, view 200 and x 0, 1080-0-100 =
                                    // 980 > 540, so x stays 0. With x 880, 1080-880-100 = 100, so
                                    // x becomes the screen width minus the shrunken icon width,
                                    // for example 1080-60 = 1020.
                                    paramsF.x = (mScreenWidth - paramsF.x - mFloatView.getWidth() / 2) > mScreenWidth / 2 ? 0
                                            : mScreenWidth - mFloatView.mIcon.getLayoutParams().width;
                                    windowManager.updateViewLayout(mContainer, paramsF);

                                    // Set only when every step above succeeded; an exception in
                                    // this block leaves _isHiding false.
                                    _isHiding = true;
                                }
                                catch (Exception e){

                                }
                            }
                        });
                    }
                });
            }
        }

        // The task is queued before the snap below, but it reads paramsF.x only when it runs, so
        // it sees the snapped position.
        ThreadExecutor.execute(new FloatViewAnimationRunnable(), 3000);
        // Measures the distance from the view's centre to the right edge. With screen 1080 and
        // view 200, x 600 gives 380 <= 540, so x becomes 880; x 200 gives 780 > 540, so x becomes
        // 0.
        paramsF.x = (mScreenWidth - paramsF.x - mFloatView.getWidth() / 2) <= mScreenWidth / 2 ? mScreenWidth - mFloatView.getWidth() : 0;
        windowManager.updateViewLayout(mContainer, paramsF);
    }

    @Override
    public void onDestroy() {
        // mContainer is already set even when addView failed in onCreate, so any exception from
        // removeView is swallowed for that case.
        if (mContainer != null) {
            try {
                windowManager.removeView(mContainer);
            } catch (Throwable e) {
            }
        }

        instance = null;
        super.onDestroy();
    }

    /**
     * A repeated call with the same activity adds nothing to the set but still calls startService;
     * onCreate runs only when the service is not already running.
     */
    public static void startFloatingView(Activity activity) {
        mBindActivities.add(activity);
        Intent intent = new Intent(activity, ServiceFloating.class);
        activity.startService(intent);
    }

    /**
     * The service is stopped only when the set becomes empty, which can also happen when an
     * activity that was never added is removed.
     */
    public static void stopFloatingView(Activity activity) {
        mBindActivities.remove(activity);
        if (mBindActivities.isEmpty()){
            Intent intent = new Intent(activity, ServiceFloating.class);
            activity.stopService(intent);
        }
    }

    /**
     * Also called at the end of onCreate, which is why the overlay starts out hidden.
     */
    public static void hideFloatingView() {
        if (instance != null && instance.mContainer != null) {
            instance.mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Making the overlay visible also collapses the menu, snaps the window to an edge and queues
     * the docking task.
     */
    public static void showFloatingView() {
        if (instance != null && instance.mContainer != null && instance.mFloatView != null) {
            instance.mContainer.setVisibility(View.VISIBLE);
            instance.mFloatView.hideMenuWithAnimation();
            instance.moveToEdgeWithAnimation();
        }
    }

    /**
     * When the service is not ready yet, the items are applied once more after 100 ms on the main
     * looper; if the instance is still missing then, the items are dropped.
     */
    public static void setFloatingMenus(final List<FloatMenuItem> items) {
        if (instance != null && instance.mFloatView != null){
            instance.mFloatView.addClickItems(items);
            instance.mFloatView.hideMenuWithAnimation();
            showFloatingView();
        }
        else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (instance != null && instance.mFloatView != null){
                        instance.mFloatView.addClickItems(items);
                        showFloatingView();
                    }
                }
            }, 100);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private class FloatView extends FrameLayout {

        private Context mContext;
        private View mIcon;
        private LinearLayout mMenuLayout;

        List<FloatMenuItem> items;

        public FloatView(Context context) {
            super(context);
            this.mContext = context;
            init();
        }

        public FloatView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.mContext = context;
            init();
        }

        private void init() {
            View v = SkinManager.getInst().inflate(mContext, R.layout.im);
            addView(v);

            mIcon = findViewById(R.id.a_a);
            mMenuLayout = (LinearLayout) findViewById(R.id.a_8);
        }

        /**
         * Both branches first restore the full ac2 by ac1 icon size, which undoes the half width
         * set while docked. Closing the menu also snaps the window to an edge after 10 ms.
         */
        private void showOrHideMenuWithAnimation() {
            mIcon.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.ac2);
            mIcon.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.ac1);

            if (mMenuLayout.getVisibility() == View.VISIBLE) {
                mIcon.setBackgroundResource(R.drawable.afl);
                mMenuLayout.setVisibility(View.GONE);

                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        moveToEdgeWithAnimation();
                    }
                }, 10);
            } else {
                mMenuLayout.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.ac4);
                mMenuLayout.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.ac3);

                mMenuLayout.invalidate();
                mIcon.setBackgroundResource(R.drawable.a4m);
                mMenuLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Does the same as the opening branch of showOrHideMenuWithAnimation, but without checking
         * the menu's current visibility.
         */
        private void showMenuWithAnimation() {
            mIcon.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.ac2);
            mIcon.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.ac1);

            mMenuLayout.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.ac4);
            mMenuLayout.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.ac3);

            mMenuLayout.invalidate();
            mIcon.setBackgroundResource(R.drawable.a4m);
            mMenuLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Resets the icon to full size as well, so it also ends the docked half-width state.
         */
        private void hideMenuWithAnimation() {
            mIcon.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.ac2);
            mIcon.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.ac1);

            mIcon.setBackgroundResource(R.drawable.afl);
            mMenuLayout.setVisibility(View.GONE);
        }

        /**
         * Item 0 is bound to view a_9 and item 1 to view a__, which is shown only when there are
         * at least two items. Each call replaces the earlier listeners, and every tap closes the
         * menu even when the item has no event.
         */
        private void addClickItems(final List<FloatMenuItem> items){
            this.items = items;
            findViewById(R.id.a_9).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items != null && items.size() >= 1 && items.get(0).event != null) {
                        items.get(0).event.onClick();
                    }
                    hideMenuWithAnimation();
                }
            });
            View line = findViewById(R.id.a__);
            if (items != null && items.size() > 1){
                line.setVisibility(View.VISIBLE);
            }
            else {
                line.setVisibility(View.GONE);
            }
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items != null && items.size() >= 2 && items.get(1).event != null) {
                        items.get(1).event.onClick();
                    }
                    hideMenuWithAnimation();
                }
            });
        }

    }

    /**
     * Only event is read in the shown code; it runs when its menu entry is tapped and may be null.
     */
    public static class FloatMenuItem{
        public String itemName;
        public Drawable drawable;
        public ClickMenuEvent event;
    }

    public interface ClickMenuEvent{
        void onClick();
    }
}
