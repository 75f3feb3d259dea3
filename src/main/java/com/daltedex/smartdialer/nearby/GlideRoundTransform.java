/*
 * Glide bitmap transformation that redraws the source bitmap with 4 dp rounded corners. Glide
 * compares instances with equals and hashCode, and builds cache keys with updateDiskCacheKey. All
 * three depend only on the radius, so two transforms with the same pixel radius share cached
 * results.
 */
package com.daltedex.smartdialer.nearby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds an image's corners (4 dp).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.daltedex.smartdialer.nearby.GlideRoundTransform";
    private final float mRadius;

    public GlideRoundTransform(Context context) {
        // Converts to pixels for this device, so a density of 2 gives 8 px.
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source bitmap's own size; the requested outWidth and outHeight are
        // not used.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the rounded shape with the source pixels; CLAMP does not matter because
        // the shape exactly covers the bitmap.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        // Equal radii give equal hashes, which keeps hashCode consistent with equals.
        return ID.hashCode() + (int) mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key includes the pixel radius, so an 8 px result is cached apart from a 12 px one on
        // another density.
        messageDigest.update((ID + mRadius).getBytes(StandardCharsets.UTF_8));
    }
}
