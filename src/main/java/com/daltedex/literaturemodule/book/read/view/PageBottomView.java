/*
 * Footer of a reading page that shows the clock, the page position and a battery view. While
 * attached to a window it listens for the system's once-a-minute time-tick broadcast and refreshes
 * the clock on each tick. It registers the receiver on attach and unregisters it on detach, and
 * mRegistered keeps those two calls paired.
 */
package com.daltedex.literaturemodule.book.read.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.page.BatteryView;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.utils.StringUtil;

public class PageBottomView extends RelativeLayout {

    private BatteryView mBatteryView;

    /**
     * The time-tick broadcast reaches only receivers registered at run time, as this one is.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            }
        }
    };


    private TextView mTime;
    private TextView mPageIndex;
    /**
     * True between registerReceiver in onAttachedToWindow and the matching unregisterReceiver.
     */
    private boolean mRegistered;

    /**
     * Only the XML constructor inflates the layout, so only such views register the receiver. With this
     * constructor the child views stay null.
     */
    public PageBottomView(Context context) {
        super(context);
    }

    public PageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.book_page_bottom_view, this);
        mBatteryView = findViewById(R.id.battery_view);
        mTime = findViewById(R.id.time_tv);
        mPageIndex = findViewById(R.id.page_index);

        // Shows the time at once rather than waiting up to a minute for the first tick.
        updateTime();
    }

    private void updateTime() {
        // Current time as 24-hour hours and minutes, e.g. 09:05.
        String time = StringUtil.dateConvert(System.currentTimeMillis(), "HH:mm");
        mTime.setText(time);
    }

    public void updatePageIndex(int pageIndex, int total) {
        // Shown as current/total, e.g. 3/120.
        mPageIndex.setText(pageIndex + "/" + total);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mTime is null only for views built by the one-argument constructor, so those never
        // register; the flag stops a repeated attach from registering twice.
        if (mTime != null && !mRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);//每分钟变化
            getContext().registerReceiver(mReceiver, filter);
            mRegistered = true;
            // Refreshes at once, since the clock may be stale after time spent detached.
            updateTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRegistered) {
            getContext().unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public void changeTheme(ReadTheme theme) {
        // All three children take the theme's text colour.
        mTime.setTextColor(theme.getMTextColor());
        mPageIndex.setTextColor(theme.getMTextColor());
        mBatteryView.setTextColor(theme.getMTextColor());
    }
}
