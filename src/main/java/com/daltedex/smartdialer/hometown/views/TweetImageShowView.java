/*
 * Shows a tweet's first picture in a box whose longer side is 228 density-scaled units, with a
 * grey fill and a spinner while it loads. bind checks the tweet, keeps it for clicks, sizes the
 * image view with resizeImage from the tweet's first recorded width and height, and then loads the
 * first original picture through Glide. The Glide callbacks show or hide the spinner and show the
 * hint when the decoded picture is more than twice as tall as it is wide. A click passes the kept
 * tweet's first picture and the value from setSourceType to HometownTweetManager for a preview.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.utils.ClickUtil;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetBean;
import com.light.novel.R;

public class TweetImageShowView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = TweetImageShowView.class.getSimpleName();
    private ImageView           mImage;
    private TextView            mHint;
    private ContentLoadingProgressBar mProgress;
    /**
     * A two-stop gradient with both stops set to the same colour, so it paints a flat fill. It
     * serves as the Glide placeholder and as the background when bind rejects its input.
     */
    private GradientDrawable    mGD;
    /**
     * Set only when bind accepts a tweet. While it is null, onClick does nothing.
     */
    private TweetBean           mTweet;
    /**
     * Passed unchanged to the preview request. It stays 0 until setSourceType is called.
     */
    private int                 mSourceType;

    public TweetImageShowView(Context context) {
        this(context, null);
    }

    public TweetImageShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TweetImageShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout into this frame. The findViewById lookups below depend on its ids
        // being present.
        inflate(context, R.layout.sz, this);
        mImage = (ImageView) findViewById(R.id.b6d);
        mHint = (TextView) findViewById(R.id.b6e);
        mProgress = (ContentLoadingProgressBar) findViewById(R.id.b6f);
        ImageView mPlayIcon = (ImageView) findViewById(R.id.b6g);

        Drawable drawable = mProgress.getIndeterminateDrawable();
        // MULTIPLY tints the indeterminate spinner drawable with the given colour.
        drawable.setColorFilter(ContextCompat.getColor(mProgress.getContext(), R.color.black_transparency_300), PorterDuff.Mode.MULTIPLY);

        int[] colors = new int[2];
        colors[0] = ContextCompat.getColor(mProgress.getContext(), R.color.grey_50);
        colors[1] = colors[0];
        mGD = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // The whole frame, not just the image, takes clicks.
        setOnClickListener(this);
    }

    public void bind(final TweetBean tweet, final int length) {
        // All three lists must be non-null and non-empty. Otherwise the frame keeps the grey fill
        // with a visible spinner, and any earlier picture and stored tweet are left as they were.
        if (tweet == null || tweet.originPictures == null || tweet.originPictures.size() <= 0
                || tweet.picturesWidth == null || tweet.picturesWidth.size() <= 0
                || tweet.picturesHeight == null || tweet.picturesHeight.size() <= 0) {
            TLog.e(TAG, "bind : param error !!! tweet=[%s]", tweet);
            setBackground(mGD);
            mProgress.setVisibility(VISIBLE);
            return ;
        }
        mTweet = tweet;
        // The ratio and smallHeight are only logged here. For example, an 800x400 picture with
        // length 1080 gives ratio 2.0 and smallHeight 540.
        float ratio = tweet.picturesWidth.get(0) * 1.0f / tweet.picturesHeight.get(0);
        final int smallHeight = (int) (length / ratio);

        TLog.i(TAG, "bind : ratio=[%s], screenWidth=[%d], height=[%d]", ratio, length, smallHeight);

        resizeImage(tweet, length);

        // DiskCacheStrategy.DATA caches the downloaded source bytes rather than a resized result.
        // The gray placeholder shows until the drawable arrives.
        Glide.with(getContext())
                .load(tweet.originPictures.get(0))
                .apply(new RequestOptions().placeholder(mGD).diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(new DrawableImageViewTarget(mImage) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        mProgress.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Failure only logs, so the spinner started in onLoadStarted remains
                        // visible.
                        super.onLoadFailed(errorDrawable);
                        TLog.e(TAG, "bind onLoadFailed : load error !!! url=[%s]", tweet.originPictures.get(0));
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);

                        int originWidth = resource.getIntrinsicWidth();
                        int originHeight = resource.getIntrinsicHeight();
                        // The ratio uses the decoded drawable's intrinsic size, not the tweet's
                        // recorded size. For example, 400x1000 gives 0.4, which is below 0.5, so
                        // the hint is shown.
                        float realRatio = originWidth * 1.0f / originHeight;
                        TLog.i(TAG, "bind : realRatio=[%s], originWidth=[%d], originHeight=[%d]", realRatio, originWidth, originHeight);
                        mProgress.setVisibility(GONE);
                        mImage.setImageDrawable(resource);
                        mHint.setVisibility(realRatio < 0.5f ? VISIBLE : GONE);
                    }
                });
    }

    /**
     * Scales the recorded size so its longer side becomes 228, then multiplies by density to get
     * pixels. With density 2 and a 300x600 picture, the real size is 600x1200, so the target is
     * 114x228 and the params are 228x456 px. A square picture gives 228x228, which becomes 456x456
     * px.
     */
    private void resizeImage(TweetBean tweet, int length) {
        final float scale = TPApplication.getAppContext().getResources().getDisplayMetrics().density;
        int tpSize = 228; //target size in dp
        if (tweet.picturesWidth.size() <= 0) {
            return;
        }
        int realWidth = (int) (tweet.picturesWidth.get(0) * scale);
        int realHeight = (int) (tweet.picturesHeight.get(0) * scale);
        // A zero or negative recorded size leaves the image view's current layout params untouched
        // and avoids dividing by zero below.
        if (realWidth <= 0 || realHeight <= 0) {
            return;
        }
        TLog.d(TAG, "resizeImage width=[%d], height=[%d]", realWidth, realHeight);
        int targetHeight;
        int targetWidth;
        if (realHeight > realWidth) {
            TLog.d(TAG, "long image hit");
            // Integer arithmetic truncates the shorter side. For example, 500*228/1200 gives 95.
            targetWidth = realWidth * tpSize / realHeight;
            targetHeight = tpSize;
        }
        else if(realWidth > realHeight) {
            targetHeight = realHeight * tpSize / realWidth;
            targetWidth = tpSize;
        }
        else{
            TLog.d(TAG, "normal image hit");
            targetWidth = targetHeight = tpSize;
        }

        TLog.d(TAG, "resizeImage after width=[%d], height=[%d]", targetWidth, targetHeight);

        FrameLayout.LayoutParams params = (LayoutParams) mImage.getLayoutParams();
        params.height = (int) (targetHeight * scale);
        params.width = (int) (targetWidth * scale);
        mImage.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        TLog.i(TAG, "onClick : mTweet=[%s]", mTweet);
        // Clicks that ClickUtil.isFastClick(500) flags are ignored, as are clicks made before any
        // tweet was accepted.
        if(ClickUtil.isFastClick(500) || mTweet == null) {
            return ;
        }
        HometownTweetManager.getInst().doPreviewImage(v.getContext(), mTweet.originPictures.get(0), mSourceType);
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }
}
