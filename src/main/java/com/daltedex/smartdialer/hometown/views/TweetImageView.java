/*
 * Shows a tweet's first picture stretched to a given screen width, with a grey fill and a spinner
 * while it loads. bind sets the image height from the tweet's recorded aspect ratio, or to 0.56 of
 * the width for pictures more than twice as tall as wide, then loads the first original picture
 * with Glide. When the picture arrives it repeats the sizing with the decoded ratio. Clicks open a
 * preview through HometownTweetManager with the stored tweet and the value from setSourceType, as
 * in TweetImageShowView.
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
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.utils.ClickUtil;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetBean;
import com.light.novel.R;

public class TweetImageView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = TweetImageView.class.getSimpleName();
    private ImageView           mImage;
    private TextView            mHint;
    private ContentLoadingProgressBar mProgress;
    private GradientDrawable    mGD;
    private TweetBean           mTweet;
    private int                 mSourceType;

    public TweetImageView(Context context) {
        this(context, null);
    }

    public TweetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TweetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sz, this);
        mImage = (ImageView) findViewById(R.id.b6d);
        mHint = (TextView) findViewById(R.id.b6e);
        mProgress = (ContentLoadingProgressBar) findViewById(R.id.b6f);
        ImageView play_icon = (ImageView) findViewById(R.id.b6g);

        Drawable drawable = mProgress.getIndeterminateDrawable();
        drawable.setColorFilter(ContextCompat.getColor(mProgress.getContext(), R.color.black_transparency_300), PorterDuff.Mode.MULTIPLY);

        int[] colors = new int[2];
        colors[0] = ContextCompat.getColor(mProgress.getContext(), R.color.grey_50);
        colors[1] = colors[0];
        mGD = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        setOnClickListener(this);
    }

    /**
     * Same precondition as the other bind: missing pictures or sizes leave the grey background and
     * spinner, and mTweet and the previous picture and hint are cleared.
     */
    public void bind(final TweetBean tweet, final int screenWidth) {
        if (tweet == null || tweet.originPictures == null || tweet.originPictures.size() <= 0
                || tweet.picturesWidth == null || tweet.picturesWidth.size() <= 0
                || tweet.picturesHeight == null || tweet.picturesHeight.size() <= 0) {
            TLog.e(TAG, "bind : param error !!! tweet=[%s]", tweet);
            mTweet = null;
            // Clearing the Glide request cancels any load still running for this view, so its
            // callbacks cannot draw an earlier tweet's picture after the reset.
            Glide.with(getContext()).clear(mImage);
            mImage.setImageDrawable(null);
            mHint.setVisibility(GONE);
            setBackground(mGD);
            mProgress.setVisibility(VISIBLE);
            return ;
        }
        mTweet = tweet;
        // The recorded first width and height give the ratio. For example, 1080x720 with
        // screenWidth 1080 gives ratio 1.5 and smallHeight 720.
        final float ratio = tweet.picturesWidth.get(0) * 1.0f / tweet.picturesHeight.get(0);
        final int smallHeight = (int) (screenWidth / ratio);

        TLog.i(TAG, "bind : ratio=[%s], screenWidth=[%d], height=[%d]", ratio, screenWidth, smallHeight);

        // The view is sized before loading so the placeholder already occupies the final area. The
        // cast needs the image's params to be FrameLayout.LayoutParams.
        LayoutParams params = (LayoutParams) mImage.getLayoutParams();
        params.width = screenWidth;
        // A picture more than twice as tall as wide gets a fixed 0.56 band. For example, 400x1000
        // on a 1080 screen has ratio 0.4 and height 604, since 1080*0.56=604.8 is truncated.
        if (ratio < 0.5f) {
            params.height = (int) (screenWidth * 0.56f); //9:16
        }
        else {
            params.height = smallHeight;
        }
        mImage.setLayoutParams(params);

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
                        super.onLoadFailed(errorDrawable);
                        // On failure the spinner is hidden and the placeholder fill stays.
                        mProgress.setVisibility(GONE);
                        TLog.e(TAG, "bind onLoadFailed : load error !!! url=[%s]", tweet.originPictures.get(0));
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);

                        int originWidth = resource.getIntrinsicWidth();
                        int originHeight = resource.getIntrinsicHeight();
                        // The decoded size can differ from the recorded one. Here the decoded
                        // ratio chooses the branch, but the non-tall height still comes from
                        // smallHeight, which was computed from the recorded ratio.
                        float realRatio = originWidth * 1.0f / originHeight;
                        TLog.i(TAG, "bind : realRatio=[%s], originWidth=[%d], originHeight=[%d]", realRatio, originWidth, originHeight);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImage.getLayoutParams();
                        params.width = screenWidth;
                        if (realRatio < 0.5f) {
                            TLog.i(TAG, "bind : length image, ratio=[%s], tweet=[%s]", ratio, tweet);
                            params.height = (int) (screenWidth * 0.56f); //9:16
                        }
                        else {
                            params.height = smallHeight;
                        }
                        mImage.setLayoutParams(params);
                        mProgress.setVisibility(GONE);
                        mImage.setImageDrawable(resource);
                        // The hint appears only for the fixed-band case, when the decoded picture
                        // is taller than twice its width.
                        mHint.setVisibility(realRatio < 0.5f ? VISIBLE : GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        TLog.i(TAG, "onClick : mTweet=[%s]", mTweet);
        if(ClickUtil.isFastClick(500) || mTweet == null) {
            return ;
        }
        // mTweet is non-null here, and bind only stores tweets whose picture list is non-empty, so
        // index 0 exists.
        HometownTweetManager.getInst().doPreviewImage(v.getContext(), mTweet.originPictures.get(0), mSourceType);
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }
}
