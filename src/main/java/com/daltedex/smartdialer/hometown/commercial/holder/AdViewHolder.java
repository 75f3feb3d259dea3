/*
 * Binds an ad's icon, title and description into a list row and sizes its banner image to the
 * screen width minus 16dp on each side, first at half that width in height, then at the loaded
 * image's own aspect ratio. While binding, it reports an exposure to AdEventManager, and a click
 * on the row later reports a click for the same model. Touches on the AdHolderRelayout are routed
 * to this holder.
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
import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.smartdialer.hometown.commercial.interfaces.ITouchEventListener;
import com.daltedex.smartdialer.hometown.commercial.model.AdModel;
import com.daltedex.smartdialer.hometown.commercial.widget.AdHolderRelayout;
import com.daltedex.smartdialer.nearby.holder.HolderBase;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.light.novel.R;

public class AdViewHolder extends HolderBase<AdModel> implements View.OnClickListener, ITouchEventListener {

    private Context mContext;
    private ContactPhotoView mAdIconImg;
    private TextView mAdDescTxt;
    private TextView mAdTitle;
    private AdHolderRelayout mAdHolderRelayout;
    private ImageView mAdImg;
    /**
     * Set only by a bind whose data and ad are both non-null; onClick reads it.
     */
    private AdModel mAdModel;

    /**
     * Height-to-width ratio used before the image arrives, so the slot has a height while loading.
     */
    private float mRatio = 0.5f;

    /**
     * Both gradient stops are the same grey, so this draws as a flat grey placeholder.
     */
    private GradientDrawable mGD;

    public AdViewHolder(View view) {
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
        // Returns before any view is touched, so the row keeps whatever it showed before.
        if (data == null || data.getAD() == null) return;
        mAdModel = data;
        mAdIconImg.setImage(data.getAD().getIconUrl());
        mAdTitle.setText(data.getAD().getTitle());
        mAdDescTxt.setText(data.getAD().getDesc());
        // This is the view's own params object, so the Glide callback below can change its height
        // later without looking it up again.
        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mAdImg.getLayoutParams();
        // For example, on a 1080px-wide screen where dp2px(16) returns 48, the width is 1080 - 96
        // = 984 and the first height is 492.
        layoutParams.width =
                ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(16) * 2;
        layoutParams.height = (int) (layoutParams.width * mRatio);
        mAdImg.setLayoutParams(layoutParams);
        // Exposure is reported at bind time, before the banner image has loaded.
        AdEventManager.getInstance().notifyAdExpose(data.getTu(), mAdImg, data.getAD());
        // DATA caches the downloaded source bytes on disk, and mGD stays visible until the load
        // finishes.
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
                        // Height over width of the loaded image, for example 600 / 800 = 0.75,
                        // which gives a 984px slot a height of 738.
                        float ration = 1.0f * imageHeight / imageWidth;
                        int targetHeight = (int) (layoutParams.width * ration);
                        layoutParams.height = targetHeight;
                        // Setting the params again makes the view lay out at the new height.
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
