/*
 * A custom Checkable view drawn from one boolean. It draws a rounded track, blue when on and grey
 * when off, with a white circle at the right end when on and the left end when off.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch drawn as a track with a round thumb. A click does not flip it: the click
 * listener calls toggle itself, then reads isChecked.
 */
public class TSwitchNew extends View implements Checkable {
    private boolean mChecked;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public TSwitchNew(Context context) {
        this(context, null);
    }

    public TSwitchNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only on a real change, so setting the same state again does nothing.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height makes both track ends full semicircles. It is also the distance
        // from each end to the thumb's centre.
        float radius = h / 2f;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mChecked ? Color.parseColor("#03A9F4") : Color.parseColor("#BDBDBD"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mChecked ? left + w - radius : left + radius;
        // The thumb's radius is 80% of the track's half-height, which leaves a ring of track
        // colour around it. With a 40 px inner height, the track radius is 20 and the thumb's is
        // 16.
        canvas.drawCircle(cx, top + radius, radius * 0.8f, mPaint);
    }
}
