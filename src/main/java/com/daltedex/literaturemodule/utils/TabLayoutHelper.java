/*
 * Gathers styling choices in a Builder and applies them to one TabLayout in a single build() call;
 * the setters only store values, so nothing changes on the TabLayout until build() runs. Unset
 * colours stay null, unset sizes stay -1 and the drawable id stays 0, and build() skips each of
 * those, so only what was set is applied. When a width is given, the indicator drawable is wrapped
 * in FixedWidthDrawable, which narrows it inside the bounds the TabLayout hands it.
 */
package com.daltedex.literaturemodule.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Styles a TabLayout: indicator colour, size or drawable, tab text colours, and a bold title on
 * the selected tab (also for tabs added after build()).
 */
public final class TabLayoutHelper {

    private TabLayoutHelper() {
    }

    public static class Builder {
        private final TabLayout mTabLayout;
        private Integer mIndicatorColor;
        /**
         * -1 means unset; build() applies a height only when it is 0 or more, and
         * FixedWidthDrawable then reports the inner drawable's own height.
         */
        private int mIndicatorHeight = -1;
        /**
         * -1 means unset; only a width above 0 wraps the indicator at a fixed width.
         */
        private int mIndicatorWidth = -1;
        /**
         * A drawable resource id where 0 means none, in which case the indicator colour alone, if
         * set, makes the indicator.
         */
        private int mIndicatorDrawable = 0;
        private Integer mNormalTextColor;
        private Integer mSelectedTextColor;
        private boolean mSelectedBold;

        public Builder(TabLayout tabLayout) {
            mTabLayout = tabLayout;
        }

        public Builder setIndicatorColor(int color) {
            mIndicatorColor = color;
            return this;
        }

        public Builder setIndicatorHeight(int height) {
            mIndicatorHeight = height;
            return this;
        }

        public Builder setIndicatorWith(int width) {
            mIndicatorWidth = width;
            return this;
        }

        public Builder setIndicatorDrawable(int drawableRes) {
            mIndicatorDrawable = drawableRes;
            return this;
        }

        public Builder setNormalTextColor(int color) {
            mNormalTextColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            mSelectedTextColor = color;
            return this;
        }

        public Builder setSelectedBold(boolean bold) {
            mSelectedBold = bold;
            return this;
        }

        public void build() {
            // A drawable, if given, is drawn over the colour, so both may be set.
            Drawable indicator = null;
            // With no drawable but a colour, the indicator is a plain ColorDrawable; with neither,
            // indicator stays null and the TabLayout's own indicator is left untouched.
            if (mIndicatorDrawable != 0) {
                indicator = ContextCompat.getDrawable(mTabLayout.getContext(), mIndicatorDrawable);
            } else if (mIndicatorColor != null) {
                indicator = new ColorDrawable(mIndicatorColor);
            }
            if (mIndicatorColor != null) {
                mTabLayout.setSelectedTabIndicatorColor(mIndicatorColor);
            }
            if (indicator != null) {
                // With width 40 the indicator is drawn 40 px wide whatever the tab's width; with
                // width -1 or 0 the drawable is passed on unwrapped.
                mTabLayout.setSelectedTabIndicator(mIndicatorWidth > 0
                        ? new FixedWidthDrawable(indicator, mIndicatorWidth, mIndicatorHeight) : indicator);
            }
            if (mIndicatorHeight >= 0) {
                mTabLayout.setSelectedTabIndicatorHeight(mIndicatorHeight);
            }
            // Text colours are set only as a pair; a single colour on its own is not applied.
            if (mNormalTextColor != null && mSelectedTextColor != null) {
                mTabLayout.setTabTextColors(mNormalTextColor, mSelectedTextColor);
            }
            if (mSelectedBold) {
                // Later selection changes go through this listener; the loop below sets the tabs
                // already present once, bold for the selected one and plain for the rest.
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        setBold(tab, true);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        setBold(tab, false);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    if (tab != null) {
                        setBold(tab, tab.isSelected());
                    }
                }
            }
        }

        /**
         * Only direct TextView children of the tab's view are restyled: a title nested deeper
         * keeps its typeface, and a tab view that isn't a ViewGroup is skipped.
         */
        private static void setBold(TabLayout.Tab tab, boolean bold) {
            View view = tab.view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof TextView) {
                        ((TextView) group.getChildAt(i)).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    }
                }
            }
        }
    }

    /**
     * Draws the wrapped indicator at a fixed width, centred under the tab.
     */
    private static class FixedWidthDrawable extends Drawable {
        private final Drawable mInner;
        private final int mWidth;
        private final int mHeight;

        FixedWidthDrawable(Drawable inner, int width, int height) {
            mInner = inner;
            mWidth = width;
            mHeight = height;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Centres the fixed width on the given bounds, keeping top and bottom: bounds 0..200
            // with width 40 give left 80 and right 120.
            int left = b.centerX() - mWidth / 2;
            mInner.setBounds(left, b.top, left + mWidth, b.bottom);
            mInner.draw(canvas);
        }

        @Override
        public void setTint(int tintColor) {
            // Tint, alpha and colour filter go to the wrapped drawable, because it is the only one
            // drawn.
            mInner.setTint(tintColor);
        }

        @Override
        public int getIntrinsicHeight() {
            // A height of 0 or more is reported as set; -1 falls back to the wrapped drawable's
            // own height.
            return mHeight >= 0 ? mHeight : mInner.getIntrinsicHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            mInner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mInner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent whatever the wrapped drawable is.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
