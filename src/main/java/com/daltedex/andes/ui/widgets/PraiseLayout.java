package com.daltedex.andes.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.daltedex.andes.tools.uitools.ContactPhotoView;

/**
 * A row of small overlapping avatars (of the people who praised the user).
 */
public class PraiseLayout extends LinearLayout {

    public PraiseLayout(Context context) {
        super(context);
    }

    public PraiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one avatar per image path, in the list's order. */
    public void bind(java.util.List<String> avatars) {
        removeAllViews();
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < avatars.size(); i++) {
            ContactPhotoView photo = new ContactPhotoView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : -size / 3;
            photo.setImage(avatars.get(i));
            addView(photo, params);
        }
    }
}
