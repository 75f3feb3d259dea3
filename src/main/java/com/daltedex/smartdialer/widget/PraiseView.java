/*
 * Shows a borderless, untouchable popup with a pink "+1" above an anchor view. It then moves the
 * text up by one anchor height while fading it out over 600 ms, and dismisses the popup at the
 * end.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "+1" that rises from a praise icon and fades.
 */
public class PraiseView extends PopupWindow {

    /** Where the praise was given: the nearby list (pink) or another list's group (pink too, smaller). */
    public enum PraiseKind {
        Nearby, Others
    }

    private final TextView mText;

    public PraiseView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setText("+1");
        mText.setTextColor(Color.parseColor("#FFEC407A"));
        mText.setGravity(Gravity.CENTER);
        setContentView(mText);
        setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setTouchable(false);
    }

    public void show(View anchor, PraiseKind kind) {
        mText.setTextSize(kind == PraiseKind.Nearby ? 16 : 13);
        try {
            // showAsDropDown places the popup under the anchor's bottom edge. Shifting it up by
            // twice the anchor's height puts it one anchor height above the anchor's top; for a 48
            // px anchor that is 96 px up.
            showAsDropDown(anchor, 0, -2 * anchor.getHeight());
        } catch (RuntimeException e) {
            return;
        }
        mText.animate().translationY(-anchor.getHeight()).alpha(0f).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The popup may already have been dismissed by the time the animation ends.
                if (isShowing()) {
                    dismiss();
                }
            }
        }).start();
    }
}
