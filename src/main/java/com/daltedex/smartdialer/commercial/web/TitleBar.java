/*
 * Builds the browser's header from a view returned by NewL.getCompFuncbarWebsearch and adds it to
 * the given parent at full size. It exposes its title text and its back and close buttons to
 * BrowserActivity.
 */
package com.daltedex.smartdialer.commercial.web;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.compat.R;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.NewL;

/**
 * Title bar of the in-app browser.
 */
class TitleBar {

    private final TextView title;

    public final TextView buttonBack;
    public final TextView buttonClose;

    TitleBar(ViewGroup parent) {
        View head = NewL.getCompFuncbarWebsearch(parent.getContext());
        parent.addView(head, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        title = (TextView) head.findViewById(R.id.text);
        // The title starts empty and is filled later through setTitle when the page reports its
        // title.
        title.setText(null);

        buttonBack = (TextView) head.findViewById(com.light.novel.R.id.oi);
        // The back button's text is drawn with an icon typeface.
        buttonBack.setTypeface(TouchPalTypeface.ICON1_V6);

        buttonClose = (TextView) head.findViewById(com.light.novel.R.id.a1x);

        // Hide unnecessary views
        head.findViewById(com.light.novel.R.id.a23).setVisibility(View.GONE);
        head.findViewById(com.light.novel.R.id.a22).setVisibility(View.GONE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
