/*
 * A vertical LinearLayout that starts with a hidden title TextView and then holds settings cells.
 * Cells enter by addCell or, when declared in XML, through onFinishInflate; either way, register
 * indexes them by cell key and makes the category their parent. Cell events reach the category's
 * protected methods, which forward them to the page set by setParentPage. Before a page is set,
 * these methods do nothing, or return false.
 */
package com.daltedex.smartdialer.settingspage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.compat.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A titled group of cells on a SettingsCommonPage. Its cells are indexed by cell key; cell events
 * go up to the page it was added to.
 */
public class SettingsCommonCategory extends LinearLayout {

    private String mKey;
    private SettingsCommonPage mParentPage;
    /**
     * A LinkedHashMap keeps the cells in the order they were added; a second cell with the same
     * key replaces the first in the map but stays on screen.
     */
    private final Map<String, View> mItems = new LinkedHashMap<String, View>();

    public SettingsCommonCategory(Context context) {
        this(context, (AttributeSet) null);
    }

    public SettingsCommonCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setId(R.id.title);
        title.setVisibility(View.GONE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A null or empty title leaves the title hidden. */
    public SettingsCommonCategory(Context context, String key, String title) {
        this(context, (AttributeSet) null);
        mKey = key;
        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) findViewById(R.id.title);
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /** Cells declared inside the category in XML join it once inflated. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The title TextView is skipped here because it is not a SettingsCommonCell.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SettingsCommonCell) {
                register((SettingsCommonCell) child);
            }
        }
    }

    public void addCell(SettingsCommonCell cell) {
        addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        register(cell);
    }

    private void register(SettingsCommonCell cell) {
        // Cells without a key still get this category as their parent but are left out of the map,
        // so getCategoryItemsMap never lists them.
        if (cell.getCellKey() != null) {
            mItems.put(cell.getCellKey(), cell);
        }
        cell.setParent(this);
    }

    public String getKey() {
        return mKey;
    }

    public Map<String, View> getCategoryItemsMap() {
        // Returns the live map, not a copy, so changing it changes the category's index.
        return mItems;
    }

    public void setParentPage(SettingsCommonPage page) {
        mParentPage = page;
    }

    public void removeCell(SettingsCommonCell cell) {
        removeView(cell);
        mItems.remove(cell.getCellKey());
    }

    protected void cellValueChanged(String key) {
        if (mParentPage != null)
            mParentPage.cellValueChanged(key);
    }

    protected boolean getShouldInterceptStateChange(String key) {
        if (mParentPage != null)
            return mParentPage.getShouldInterceptStateChange(key);
        return false;
    }

    protected void cellClicked(String cellKey, Object what) {
        if (mParentPage != null)
            mParentPage.cellClicked(cellKey, what);
    }

    protected void notifyClicked() {
        if (mParentPage != null)
            mParentPage.notifyClicked();
    }
}
