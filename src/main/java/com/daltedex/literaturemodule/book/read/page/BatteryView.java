/*
 * Draws a battery icon whose fill tracks the device charge level. A BroadcastReceiver listening
 * for ACTION_BATTERY_CHANGED stores the level and redraws only when it changes. The receiver is
 * registered in the attribute constructor and again on attach if needed, and unregistered on
 * detach. The mRegistered flag keeps the receiver from being registered or unregistered twice.
 * Because that broadcast is sticky, registering also delivers the current level at once.
 */
package com.daltedex.literaturemodule.book.read.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {
    private int mWidth;
    private int mHeight;
    private int left = 1;
    private int top = 1;
    private int strokeWidth = 2;
    private int mHeadWidth = 6;

    /**
     * Treated by onDraw as a percentage out of 100.
     */
    private int mLevel;
    private boolean mRegistered;

    Paint mBatteryPaint = new Paint();

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // 更新电池显示
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Skipping equal levels avoids a redraw on every battery broadcast.
                if (mLevel != level) {
                    mLevel = level;
                    invalidate();
                }
            }
        }
    };

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = dp2Px(context, left);
        top = dp2Px(context, top);
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);
        mBatteryPaint.setColor(Color.parseColor("#c9c9c9"));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(mReceiver, filter);
        mRegistered = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect(left, top, mWidth - mHeadWidth, mHeight);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, mBatteryPaint);
        // The right edge is an absolute x scaled by level: with mWidth 60, head 6 and stroke 2,
        // level 50 gives 52 / 100 * 50 = 26.
        RectF rect1 = new RectF(left + strokeWidth, top + strokeWidth, (mWidth - strokeWidth - mHeadWidth) / 100f * mLevel, mHeight - strokeWidth);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect1, mBatteryPaint);
        // The head covers the middle half of the body height, with integer division: mHeight 18
        // and top 2 give 16 / 4 = 4, so it spans y 6 to 14.
        Rect rect2 = new Rect(mWidth - mHeadWidth, top + (mHeight - top) / 4, mWidth + mHeadWidth, top + (mHeight - top) / 4 * 3);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect2, mBatteryPaint);
    }

    public void setTextColor(int color){
        mBatteryPaint.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h - 2;
    }

    int dp2Px(Context context, int dp) {
        // Adding 0.5f rounds to the nearest pixel: 1dp at density 2.75 is 3.25, which becomes 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mRegistered) {
            getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mRegistered = true;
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
}
