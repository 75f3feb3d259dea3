/*
 * Hosts a settings page made of a title bar, a scroll view and a container that categories are
 * added to; each added category's cells are indexed by cell key, and the category by its own key.
 * Categories call back into the page, which forwards value changes, clicks, intercept queries and
 * jump clicks to a single SettingsActionListener and drops them while none is set. Child views are
 * looked up by id on first use, so the page's layout must already be in this view before these
 * methods run.
 */
package com.daltedex.smartdialer.settingspage;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.compat.R;
import com.daltedex.smartdialer.utils.DimentionUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingsCommonPage extends RelativeLayout {

    Context mContext = null;
    /**
     * Maps cell key to cell, copied from each category when it is added; a duplicate key
     * overwrites the earlier cell.
     */
    private Map<String, View> settings = new HashMap<String, View>();
    /**
     * Holds only categories whose key is non-null.
     */
    private Map<String, View> categories = new HashMap<String, View>(3);
    private SettingsActionListener mSettinsChangeListener;
    private ImageView mBackIcon = null;
    private ScrollView mScrollView;
    private LinearLayout mContainer;
    private String mTitle;
    private View mCustomView;

    public SettingsCommonPage(Context context) {
        super(context);
        mContext = context;
        mSettinsChangeListener = null;
    }

    public SettingsCommonPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSettinsChangeListener = null;
    }

    /**
     * Also resets the title text colour to a fixed resource colour.
     */
    public void setTitleBarColor(int color) {
        findViewById(com.light.novel.R.id.bkt).setBackgroundColor(color);
        final Resources res = getResources();
        setTitleColor(res.getColor(com.light.novel.R.color.g4));
        setBackIconColor(res.getColorStateList(com.light.novel.R.color.ql));
    }

    public void setCloseFont() {
    }

    public void setCloseBackground(int resid) {
    }

    public void setCloseColor(int color) {
    }

    public void setBackIconColor(int color) {
    }

    public void setBackIconColor(ColorStateList color) {
    }

    public void setTitleColor(int color) {
        ((TextView) this.findViewById(R.id.title)).setTextColor(color);
    }

    /**
     * The argument is used as a resource id for the scroll view background; the scroll view is
     * cached on first use.
     */
    public void setPageBackground(int colorId) {
        if (mScrollView == null) {
            mScrollView = (ScrollView) this.findViewById(R.id.scrollView);
        }
        mScrollView.setBackgroundResource(colorId);
    }

    /**
     * A null title hides the title bar and leaves mTitle as it was, so getTitle returns the last
     * non-null title.
     */
    public void setTitle(String title) {
        if (title == null) {
            this.findViewById(com.light.novel.R.id.bkt).setVisibility(View.GONE);
        } else {
            this.findViewById(com.light.novel.R.id.bkt).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.title)).setText(title);
            mTitle = title;
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Single receiver for the events that cells pass up through their category and this page.
     */
    public interface SettingsActionListener {

        public void onSettingsChange(String key);

        public void onCellClick(String key, Object value);

        public boolean getShouldInterceptStateChange(String key);

        public void onJumpCellClick(int offset);
    }

    /**
     * Cells are copied into the index only at this moment, so cells added to the category later
     * cannot be found by findCellByKey.
     */
    public void addCategory(SettingsCommonCategory category) {

        if (mContainer == null) {
            mContainer = (LinearLayout) this.findViewById(com.light.novel.R.id.ki);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // A category whose title view is GONE gets a top margin in place of its title.
        if (category.findViewById(R.id.title).getVisibility() == View.GONE) {
            lp.setMargins(0, DimentionUtil.getDimen(com.light.novel.R.dimen.alj), 0, 0);
        }
        mContainer.addView(category, lp);

        if (category.getCategoryItemsMap().size() > 0)
            settings.putAll(category.getCategoryItemsMap());
        if (category.getKey() != null)
            categories.put(category.getKey(), category);
        category.setParentPage(this);
    }

    /**
     * Custom views go into the bku container, not mContainer, with equal left and right margins;
     * getCustomView returns only the most recent one.
     */
    public void addCategory(View customView, int marginLeft) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(marginLeft, 0, marginLeft, 0);
        ((ViewGroup) findViewById(com.light.novel.R.id.bku)).addView(customView, lp);
        mCustomView = customView;
    }

    public View getCustomView() {
        return mCustomView;
    }

    /**
     * Returns null for a key not registered through addCategory.
     */
    public SettingsCommonCell findCellByKey(String key) {
        return (SettingsCommonCell) settings.get(key);
    }

    /**
     * When enabled, each call attaches a new listener that calls onBackPressed only if the context
     * is an Activity; when disabled the icon is INVISIBLE, so it keeps its space.
     */
    public void setBackState(boolean enabled) {
        if (mBackIcon == null) {
            mBackIcon = (ImageView) this.findViewById(com.light.novel.R.id.vm);
        }
        if (enabled) {
            mBackIcon.setVisibility(View.VISIBLE);
            mBackIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.onBackPressed();
                    }
                }
            });
        } else
            mBackIcon.setVisibility(View.INVISIBLE);
    }

    public void setSettingsActionListener(SettingsActionListener listener) {
        mSettinsChangeListener = listener;

    }

    public SettingsCommonCategory getCategory(String key) {
        return (SettingsCommonCategory) categories.get(key);
    }

    protected void cellValueChanged(String key) {
        if (mSettinsChangeListener != null)
            mSettinsChangeListener.onSettingsChange(key);
    }

    protected void cellClicked(String cellKey, Object what) {
        if (mSettinsChangeListener != null)
            mSettinsChangeListener.onCellClick(cellKey, what);
    }

    /**
     * Reports the scroll view's current vertical offset, for example 240 after the user has
     * scrolled 240 pixels down.
     */
    protected void notifyClicked() {
        int y = this.getScrollHeight();
        if (mSettinsChangeListener != null)
            mSettinsChangeListener.onJumpCellClick(y);
    }

    /**
     * Returns false when no listener is set.
     */
    protected boolean getShouldInterceptStateChange(String cellKey) {
        if (mSettinsChangeListener != null)
            return mSettinsChangeListener.getShouldInterceptStateChange(cellKey);
        return false;
    }

    private int getScrollHeight() {
        if (mScrollView == null) {
            mScrollView = (ScrollView) this.findViewById(R.id.scrollView);
        }
        return mScrollView.getScrollY();
    }

    /**
     * mContainer is set only by addCategory(SettingsCommonCategory), so at least one such call
     * must come first.
     */
    public void addExtraView(View view) {
        mContainer.addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
