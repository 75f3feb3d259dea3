/*
 * Draws an image clipped to a rounded rectangle whose corner radius is fixed at 6 dp. Glide loads
 * the picture into the view, and each draw clips the canvas before the normal image drawing runs.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * An image with rounded corners, loaded from a URL or a file path.
 */
public class RoundCornerImageView extends AppCompatImageView {
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    private final float mRadius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels once, so a density of 3 gives an 18 px radius.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setImage(String path) {
        Glide.with(this).load(path).into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so the clip follows any resize without
        // tracking size changes.
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        // The clip must come before super.onDraw, or the image would be drawn with square corners.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
