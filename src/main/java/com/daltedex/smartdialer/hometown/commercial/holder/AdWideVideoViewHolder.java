/*
 * Fills a full-width ad row with an icon, title, description and a wide image, reporting an
 * exposure to AdEventManager when bound and a click when the row is tapped. The image slot first
 * takes the whole screen width at half that height, then takes the loaded image's aspect ratio.
 * Touches on the AdHolderRelayout are routed to this holder.
 */
package com.daltedex.smartdialer.hometown.commercial.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.smartdialer.hometown.commercial.interfaces.ITouchEventListener;
import com.daltedex.smartdialer.hometown.commercial.model.AdModel;
import com.daltedex.smartdialer.hometown.commercial.widget.AdHolderRelayout;
import com.daltedex.smartdialer.nearby.holder.HolderBase;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.light.novel.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdWideVideoViewHolder extends HolderBase<AdModel> implements View.OnClickListener, ITouchEventListener {

    private Context mContext;
    private CircleImageView mAdIconImg;
    private TextView mAdDescTxt;
    private TextView mAdTitle;
    private AdHolderRelayout mAdHolderRelayout;
    private ImageView mAdImg;
    /**
     * Kept from the last bind whose data and ad were non-null, for use by onClick.
     */
    private AdModel mAdModel;

    /**
     * Placeholder height as a fraction of width, used until the real image gives its own ratio.
     */
    private float mRatio = 0.5f;

    /**
     * A two-stop gradient with equal colors, so it shows as a solid grey placeholder.
     */
    private GradientDrawable mGD;

    public AdWideVideoViewHolder(View view) {
        super(view);
        mContext = view.getContext();
        mAdHolderRelayout = view.findViewById(R.id.b0z);
        mAdImg = view.findViewById(R.id.wx);
        mAdIconImg = view.findViewById(R.id.vv);
        mAdDescTxt = view.findViewById(R.id.vw);
        mAdTitle = view.findViewById(R.id.v6);
        int color = ContextCompat.getColor(mContext, R.color.grey_50);
        int[] colors = {color, color};
        mGD = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        view.setOnClickListener(this);
        mAdHolderRelayout.setTouchEvent(this);
    }

    @Override public void bindHolder(AdModel data) {
        super.bindHolder(data);
        if (data == null || data.getAD() == null) return;
        mAdModel = data;
        // The icon is loaded by Glide straight into the round image view.
        Glide.with(mContext).load(data.getAD().getIconUrl()).into(mAdIconImg);
        mAdTitle.setText(data.getAD().getTitle());
        mAdDescTxt.setText(data.getAD().getDesc());
        // The same params object is mutated here and again in the callback, so both steps size the
        // same view.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdImg.getLayoutParams();
        // There is no side margin here, so on a 1080px screen the slot starts out 1080 by 540.
        layoutParams.width = ScreenSizeUtil.getScreenSize().widthPixels;
        layoutParams.height = (int) (layoutParams.width * mRatio);
        mAdImg.setLayoutParams(layoutParams);
        // Exposure is reported before the image request starts.
        AdEventManager.getInstance().notifyAdExpose(data.getTu(), mAdImg, data.getAD());
        // The placeholder shows until the load completes, and the source data is cached on disk.
        Glide.with(mContext).load(data.getAD().getImageUrl())
                .apply(new RequestOptions().placeholder(mGD).diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(new DrawableImageViewTarget(mAdImg) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        if (resource == null) return;
                        // keep the image's aspect ratio at the fixed width
                        int imageWidth = resource.getIntrinsicWidth();
                        int imageHeight = resource.getIntrinsicHeight();
                        // Ratio of height to width, for example 720 / 1280 = 0.5625, which turns a
                        // 1080px width into a height of 607 after truncation.
                        float ration = 1.0f * imageHeight / imageWidth;
                        int targetHeight = (int) (layoutParams.width * ration);
                        layoutParams.height = targetHeight;
                        // Reapplying the params triggers a layout pass with the new height.
                        mAdImg.setLayoutParams(layoutParams);
                    }
                });

    }

    @Override public void onClick(View v) {
        if (mAdModel != null) {
            AdEventManager.getInstance().notifyAdClick(mAdModel.getTu(), v, mAdModel.getAD());
        }
    }

    @Override public void onTouchEventListen(MotionEvent ev) {
    }
}
