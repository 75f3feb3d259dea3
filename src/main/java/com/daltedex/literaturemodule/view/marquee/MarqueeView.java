/*
 * Holds one TextView per list item inside a ViewFlipper and lets the flipper cycle through them.
 * startWithList rebuilds both the child views and the copy kept in mItems on every call, the
 * constructor sets the pace through setFlipInterval, and createTextView ties each row's tap to its
 * index in mItems.
 */
package com.daltedex.literaturemodule.view.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one line of a list at a time, each sliding up in turn after the other every 3 s; a tap
 * reports the shown line's position.
 */
public class MarqueeView<T> extends ViewFlipper {
    /**
     * Milliseconds between flips; the 500 ms slide fits well inside it.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private final List<T> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * Replaces the shown lines with items (their toString()) and starts from the first; a single
     * line stays still.
     */
    public void startWithList(List<T> items) {
        // The old cycle is stopped and the old rows removed first, so an empty or null list leaves
        // the view blank and not flipping.
        stopFlipping();
        removeAllViews();
        clearAnimation();
        if (items != null) {
            // The list is copied before mItems is cleared, so passing getItems() back in keeps its
            // items instead of emptying them.
            items = new ArrayList<>(items);
        }
        mItems.clear();
        if (items == null || items.isEmpty()) {
            return;
        }
        mItems.addAll(items);
        for (int i = 0; i < mItems.size(); i++) {
            addView(createTextView(i, mItems.get(i)));
        }
        // The new line enters from one row height below and the old one leaves to one row height
        // above, since both slides are relative to the row's own size.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        // With exactly one item the flipper is never started, so that line stays in place without
        // sliding.
        if (mItems.size() > 1) {
            startFlipping();
        }
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    private TextView createTextView(final int position, T item) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#4a4a4a"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A null item shows as an empty line but still keeps its position in the list.
        textView.setText(item == null ? "" : item.toString());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is made and matches the item's index in mItems
                // until the next startWithList.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }
}
