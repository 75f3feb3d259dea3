/*
 * A horizontal, centered row of text tabs rebuilt from a title array, with at most one tab in the
 * selected state. setTabs replaces all tabs and selects the first. A tap selects the tapped tab
 * first, then reports its index to the listener.
 */
package com.daltedex.smartdialer.touchlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.light.novel.R;

/**
 * The row of the discovery tab's page titles; a tap picks a page.
 */
public class DiscoverTabsView extends LinearLayout {

    public interface OnTabsItemClickListener {
        void onClick(View v, int i);
    }

    /**
     * Optional; taps still change the selection when it is null.
     */
    private OnTabsItemClickListener mListener;

    public DiscoverTabsView(Context context) {
        this(context, null);
    }

    public DiscoverTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnTabsItemClickListener(OnTabsItemClickListener listener) {
        mListener = listener;
    }

    public void setTabs(String[] titles) {
        // Removes earlier tabs so repeated calls don't add up; an empty array leaves an empty row.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Copied to a final local so each click listener keeps its own position.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // The color state list lets a tab's text color follow its selected state set in
            // setCurrentTab.
            tab.setTextColor(getResources().getColorStateList(R.color.discover_tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index, true);
                    if (mListener != null) {
                        mListener.onClick(v, index);
                    }
                }
            });
            // Every tab gets the same fixed width from resources and the row's full height.
            addView(tab, new LayoutParams(getTabItemWidth(), LayoutParams.MATCH_PARENT));
        }
        // The first tab starts selected without notifying the listener.
        setCurrentTab(0, false);
    }

    public int getTabItemWidth() {
        return getResources().getDimensionPixelSize(R.dimen.discover_tab_width);
    }

    public void setCurrentTab(int index, boolean smooth) {
        for (int i = 0; i < getChildCount(); i++) {
            // Selects only the child at index; an out-of-range index leaves every tab unselected.
            getChildAt(i).setSelected(i == index);
        }
    }
}
