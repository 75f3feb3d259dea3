/*
 * The marquee setup is done in the constructor, so layouts using this view need no extra
 * attributes.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One line that scrolls sideways when it is longer than the view.
 */
public class AutoScrollTextView extends AppCompatTextView {

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll forever; setSelected(true) is needed because a marquee only runs
        // while the view is selected or focused.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }
}
