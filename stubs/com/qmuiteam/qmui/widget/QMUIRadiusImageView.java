// Stand-in for QMUI Android's com.qmuiteam.qmui.widget.QMUIRadiusImageView (support-library era; not served on Maven Central).
// Only the members the code calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An image view with a border; drawn as a circle, an oval or a rectangle. */
public class QMUIRadiusImageView extends AppCompatImageView {
    private int mBorderWidth = 0;
    private int mBorderColor = Color.GRAY;
    private boolean mIsCircle = false;
    private boolean mIsOval = false;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public QMUIRadiusImageView(Context context) {
        super(context);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderWidth(int borderWidth) {
        if (mBorderWidth != borderWidth) {
            mBorderWidth = borderWidth;
            invalidate();
        }
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderColor(int borderColor) {
        if (mBorderColor != borderColor) {
            mBorderColor = borderColor;
            invalidate();
        }
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setCircle(boolean isCircle) {
        if (mIsCircle != isCircle) {
            mIsCircle = isCircle;
            invalidate();
        }
    }

    public boolean isCircle() {
        return mIsCircle;
    }

    public void setOval(boolean isOval) {
        if (mIsOval != isOval) {
            mIsOval = isOval;
            invalidate();
        }
    }

    public boolean isOval() {
        return mIsOval;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn unclipped, as a plain rectangle, and only the border takes the circle
        // or oval shape; QMUIRadiusImageView draws the image itself inside that shape.
        super.onDraw(canvas);
        if (mBorderWidth <= 0) {
            return;
        }
        float half = mBorderWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(mBorderColor);
        if (mIsCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(mRect.width(), mRect.height()) / 2f, mBorderPaint);
        } else if (mIsOval) {
            canvas.drawOval(mRect, mBorderPaint);
        } else {
            canvas.drawRect(mRect, mBorderPaint);
        }
    }
}
