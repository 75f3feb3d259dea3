/*
 * Builds an ad header row showing an icon, a title and a description, whose text color can come
 * from XML attributes. The constructor reads a type and a content color from the AdTitleView
 * styleable, then applies the color to both texts and caps the title width. showAD fills in the
 * three views from an ad model.
 */
package com.daltedex.smartdialer.hometown.commercial.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.hometown.commercial.model.AdModel;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.light.novel.R;

public class AdTitleView extends RelativeLayout {

    private ContactPhotoView mAdIconImg;
    private TextView mAdDescTxt;
    private TextView mAdTitle;
    private String TAG = "AdTitleView";
    /**
     * Starts as the title's color from the layout and may be replaced by the XML attribute.
     */
    private int mContentColor;

    private static int TYPE_DETAIL = 1;
    private static int TYPE_LiST = 2;

    /**
     * Defaults to the list type; the constructor only logs it after reading the attribute.
     */
    private int mType = TYPE_LiST;

    public AdTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cd, this);
        mAdIconImg = (ContactPhotoView) findViewById(R.id.vv);
        mAdDescTxt = (TextView) findViewById(R.id.vw);
        mAdTitle = (TextView) findViewById(R.id.v6);
        mContentColor = mAdTitle.getCurrentTextColor();
        if (attrs != null) {
            // Index 0 is the type attribute and index 1 the color attribute, matching the reads
            // below.
            TypedArray a = context.obtainStyledAttributes(attrs, com.daltedex.literature.R.styleable.AdTitleView);
            try {
                if (a.hasValue(0)) {
                    // The default passed here is not used, because the value is only read when
                    // hasValue is true.
                    mType = a.getInteger(0, TYPE_DETAIL);
                }
                if (a.hasValue(1)) {
                    // Without this attribute mContentColor keeps the title's own text color.
                    mContentColor = a.getInteger(1, 0);
                }
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                a.recycle();
            }
        }
        TLog.i(TAG, "mType = %s", mType);
        mAdDescTxt.setTextColor(mContentColor);
        // Leaves 130dp of the screen width for the icon and the other parts of the row.
        mAdTitle.setMaxWidth(ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(130));
        mAdTitle.setTextColor(mContentColor);
    }

    public AdTitleView(Context context) {
        this(context, null);
    }

    public AdTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showAD(AdModel model) {
        // Without a model or an ad, the views keep their previous contents.
        if (model == null || model.getAD() == null) return;
        TLog.i(TAG, "mAdIconImg = %s, mAdDescTxt = %s, mAdTitle = %s",
                model.getAD().getIconUrl(), model.getAD().getDesc(), model.getAD().getTitle());
        mAdIconImg.setImage(model.getAD().getIconUrl());
        mAdTitle.setText(model.getAD().getTitle());
        mAdDescTxt.setText(model.getAD().getDesc());
    }
}
