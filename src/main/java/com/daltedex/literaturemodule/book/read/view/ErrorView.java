/*
 * Shows a reader error message from an inflated layout and recolours it for a theme; every
 * constructor runs the same init.
 */
package com.daltedex.literaturemodule.book.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.utils.ResUtil;

public class ErrorView extends RelativeLayout {
    private TextView mErrorText;

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.layout_read_error, this);

        mErrorText = view.findViewById(R.id.txt_error);
    }

    public void bind(ReadTheme theme) {
        // Only BLACK uses the theme's own text colour; every other theme uses the light
        // cover-title colour.
        if(theme == ReadTheme.BLACK) {
            mErrorText.setTextColor(theme.getMTextColor());
        } else {
            mErrorText.setTextColor(ResUtil.INSTANCE.getColor(R.color.read_view_cover_title_theme_light));
        }
    }

    public void changeTheme(ReadTheme theme) {
        // Delegates to bind, matching the changeTheme method the other reader views expose.
        bind(theme);
    }

    public void setClickListener(final OnClickListener listener) {
        // The given listener is wrapped, so with a null listener clicks on this view do nothing;
        // the wrapper is installed either way.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
