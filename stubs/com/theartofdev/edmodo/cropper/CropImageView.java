/*
 * Holds the crop rectangle in the bitmap's own pixels and draws it over the bitmap scaled to fit;
 * largestRect resets the rectangle whenever the bitmap or the aspect ratio changes.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands in for Android-Image-Cropper's CropImageView: shows a bitmap with a crop rectangle (in the
 * bitmap's pixels) that a drag moves, keeps the rectangle at the aspect ratio, and gives the bitmap
 * cut to it.
 */
public class CropImageView extends View {

    /** When the rectangle's thirds are drawn. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private Bitmap mBitmap;
    private Rect mCropRect;
    private int mAspectRatioX;
    private int mAspectRatioY;
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;
    private boolean mTouching;
    private float mLastX;
    private float mLastY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mCropRect = bitmap == null ? null : largestRect();
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        if (mBitmap != null) {
            mCropRect = largestRect();
        }
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** The rectangle in the bitmap's pixels. */
    public Rect getCropRect() {
        return mCropRect == null ? null : new Rect(mCropRect);
    }

    /** Sets the rectangle, kept inside the bitmap and at the aspect ratio (its width decides). */
    public void setCropRect(Rect rect) {
        if (mBitmap == null || rect == null) {
            return;
        }
        int width = Math.max(1, Math.min(rect.width(), mBitmap.getWidth()));
        int height = Math.max(1, Math.min(rect.height(), mBitmap.getHeight()));
        if (mAspectRatioX > 0 && mAspectRatioY > 0) {
            height = width * mAspectRatioY / mAspectRatioX;
            if (height > mBitmap.getHeight()) {
                height = mBitmap.getHeight();
                width = height * mAspectRatioX / mAspectRatioY;
            }
        }
        int left = Math.max(0, Math.min(rect.left, mBitmap.getWidth() - width));
        int top = Math.max(0, Math.min(rect.top, mBitmap.getHeight() - height));
        mCropRect = new Rect(left, top, left + width, top + height);
        invalidate();
    }

    /** The bitmap cut to the rectangle. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mCropRect == null) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
    }

    /** The largest centred rectangle at the aspect ratio (the whole bitmap when it is free). */
    private Rect largestRect() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (mAspectRatioX > 0 && mAspectRatioY > 0) {
            if (width * mAspectRatioY > height * mAspectRatioX) {
                width = height * mAspectRatioX / mAspectRatioY;
            } else {
                height = width * mAspectRatioY / mAspectRatioX;
            }
        }
        int left = (mBitmap.getWidth() - width) / 2;
        int top = (mBitmap.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    private float scale() {
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        canvas.save();
        // The bitmap is scaled from the view's top-left corner, not centred in the view as the
        // library's image is.
        canvas.scale(scale, scale);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        RectF r = new RectF(mCropRect);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 / scale);
        canvas.drawRect(r, mPaint);
        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && mTouching)) {
            mPaint.setStrokeWidth(1 / scale);
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3;
                float y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, mPaint);
                canvas.drawLine(r.left, y, r.right, y, mPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mCropRect == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                break;
            // A drag only moves the rectangle; there are no handles to resize it and no zoom or
            // rotation, as the library has.
            case MotionEvent.ACTION_MOVE:
                float scale = scale();
                Rect moved = new Rect(mCropRect);
                moved.offset(Math.round((event.getX() - mLastX) / scale), Math.round((event.getY() - mLastY) / scale));
                setCropRect(moved);
                break;
            default:
                mTouching = false;
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        invalidate();
        return true;
    }
}
