/*
 * Shows a single ad image sized so that its longer side is 176dp, with a progress bar while Glide
 * loads it and a hint that appears for tall images. Binding without an ad shows a grey background
 * and the progress bar and returns. Once the image is loaded, its size is scaled in dp, converted
 * to pixels using the app's display density and applied to the image view.
 */
package com.daltedex.smartdialer.hometown.commercial.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.hometown.commercial.model.AdModel;
import com.light.novel.R;

public class AdImageShowView extends FrameLayout {
	private static final String TAG = "AdImageShowView";
	private ImageView mImage;
	private ContentLoadingProgressBar mProgress;
	private AdModel mAdModel;
	/**
	 * Stored by setSourceType.
	 */
	private int mSourceType;

	/**
	 * A flat grey drawable, used as the Glide placeholder and as the background when there is no
	 * ad.
	 */
	private GradientDrawable mGD;
	private TextView mHint;

	public AdImageShowView(Context context) {
		this(context, null);
	}

	public AdImageShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdImageShowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.sz, this);
		mImage = findViewById(R.id.b6d);
		mHint = findViewById(R.id.b6e);
		mProgress = findViewById(R.id.b6f);
		ImageView mRefresh = findViewById(R.id.b6g);
		// Tints the spinner by multiplying it with the translucent black color.
		mProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(
				mProgress.getContext(), R.color.black_transparency_300), PorterDuff
				.Mode.MULTIPLY);
		int color = ContextCompat.getColor(mProgress.getContext(), R.color.grey_50);
		int[] colors = {color, color};
		mGD = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
	}

	public void bind(AdModel item, int position) {
		if (item == null || item.getAD() == null) {
			// With no ad, only the placeholder state is shown, and any model from an earlier bind
			// is kept.
			this.setBackground(mGD);
			mProgress.setVisibility(VISIBLE);
			return;
		}
		mAdModel = item;
		Glide.with(getContext())
				.load(item.getAD().getImageUrl())
				.apply(new RequestOptions().placeholder(mGD).diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(new DrawableImageViewTarget(mImage) {
					@Override
					public void onLoadStarted(Drawable placeholder) {
						super.onLoadStarted(placeholder);
						// The spinner appears each time a load begins.
						mProgress.setVisibility(VISIBLE);
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						// A failure is only logged.
						TLog.e(TAG, "bind onLoadFailed : load error !!! url=[%s]", item.getAD().getImageUrl());
					}

					@Override
					public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
						super.onResourceReady(resource, glideAnimation);
						int imageWidth = resource.getIntrinsicWidth();
						int imageHeight = resource.getIntrinsicHeight();
						// Width over height; the hint below depends on this value.
						float ration = 1.0f * imageWidth / imageHeight;
						// scale so that the longer side is 176dp
						int longSide = 176;
						int targetWidth;
						int targetHeight;
						// Integer math truncates; for a 400x1000 image the height becomes 176 and
						// the width 400*176/1000 = 70.
						if (imageHeight > imageWidth) {
							TLog.d(TAG, "long image hit");
							targetHeight = longSide;
							targetWidth = imageWidth * longSide / imageHeight;
						} else if (imageWidth > imageHeight) {
							targetWidth = longSide;
							targetHeight = imageHeight * longSide / imageWidth;
						} else {
							TLog.d(TAG, "normal image hit");
							targetHeight = longSide;
							targetWidth = longSide;
						}
						float density = TPApplication.getAppContext().getResources()
								.getDisplayMetrics().density;
						TLog.d(TAG, "resizeImage after width=[%d], height=[%d]", targetWidth,
								targetHeight);
						FrameLayout.LayoutParams layoutParams = (LayoutParams) mImage.getLayoutParams();
						// At density 3, the 70x176 result becomes 210 by 528 pixels.
						layoutParams.height = (int) (targetHeight * density);
						layoutParams.width = (int) (targetWidth * density);
						mImage.setLayoutParams(layoutParams);
						mProgress.setVisibility(GONE);
						mImage.setImageDrawable(resource);
						// For 400x1000 the ratio is 0.4, so the hint shows; it shows only when the
						// width is less than half the height.
						mHint.setVisibility(ration < 0.5f ? VISIBLE : GONE);
					}
				});

	}


	public void setSourceType(int sourceType) {
		this.mSourceType = sourceType;
	}

}
