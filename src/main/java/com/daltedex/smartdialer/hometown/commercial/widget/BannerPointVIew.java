/*
 * Draws a row of small dot indicators for a banner, one ImageView per page, inside an inflated
 * LinearLayout. A list can set the dots at 6dp with 1dp side margins, or the caller can give a
 * count, size and margin. setSelection then gives the chosen dot the selected drawable and all the
 * others the normal one.
 */
package com.daltedex.smartdialer.hometown.commercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.light.novel.R;

import java.util.List;

public class BannerPointVIew extends RelativeLayout {
    private LinearLayout mAddLinearLayout;

    /**
     * Dot size and side margin in pixels, converted from 6dp and 1dp in initView.
     */
    private int mSize, mMargin;

    public BannerPointVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls initView directly instead of chaining to another constructor.
     */
    public BannerPointVIew(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public BannerPointVIew(Context context) {
        super(context, null);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cv, this);
        mAddLinearLayout = (LinearLayout) findViewById(R.id.ww);
        mSize = DimentionUtil.dp2px(6);
        mMargin = DimentionUtil.dp2px(1);
    }

    public void updateData(List data) {
        // An empty list returns before clearing, so any dots already shown stay.
        if (CommercialUtil.isEmpty(data)) return;
        mAddLinearLayout.removeAllViews();
        // a single page shows no indicator
        if (data.size() == 1) return;
        LinearLayout.LayoutParams layoutParams;
        ImageView imageView;
        // For three pages this adds three dots, each taking 6dp plus 2dp of margin, all in the
        // unselected drawable.
        for (int i = 0, j = data.size(); i < j; i++) {
            layoutParams = new LinearLayout.LayoutParams(mSize, mSize);
            layoutParams.rightMargin = mMargin;
            layoutParams.leftMargin = mMargin;
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wt));
            mAddLinearLayout.addView(imageView);
        }
    }

    /**
     * Here position is the number of dots to create, each using the size and margin given in
     * pixels.
     */
    public void updateData(int position, int size, int margin) {
        mAddLinearLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams;
        ImageView imageView;
        for (int i = 0; i < position; i++) {
            layoutParams = new LinearLayout.LayoutParams(size, size);
            // Gravity.RIGHT places each dot at the right within the LinearLayout.
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = margin;
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wt));
            mAddLinearLayout.addView(imageView);
        }
    }

    public void setSelection(int i) {
        // An index past the last dot is ignored, so the current selection stays.
        if (i >= mAddLinearLayout.getChildCount()) return;
        for (int j = 0; j < mAddLinearLayout.getChildCount(); j++) {
            // With i = 1 and three dots, dots 0 and 2 get the normal drawable and dot 1 gets the
            // selected one; a negative i leaves every dot normal.
            if (j != i) {
                ((ImageView) mAddLinearLayout.getChildAt(j)).setImageDrawable(getContext().getResources().getDrawable(
                        R.drawable.wt));
            } else {
                ((ImageView) mAddLinearLayout.getChildAt(j)).setImageDrawable(getContext().getResources().getDrawable
                        (R.drawable.wu));
            }
        }
    }
}
