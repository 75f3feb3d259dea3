package com.daltedex.smartdialer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.light.novel.R;

/**
 * The host's plain dialog: a title, a message and one (style 1) or two (style 2) buttons.
 */
public class TDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mPositive;
    private final TextView mNegative;

    private TDialog(Context context, int style, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tdialog);
        mTitle = findViewById(R.id.tdialog_title);
        mPositive = findViewById(R.id.tdialog_positive);
        mNegative = findViewById(R.id.tdialog_negative);
        mTitle.setText(title);
        ((TextView) findViewById(R.id.tdialog_message)).setText(message);
        mNegative.setVisibility(style == 2 ? View.VISIBLE : View.GONE);
        mTitle.setVisibility(View.GONE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mPositive.setOnClickListener(close);
        mNegative.setOnClickListener(close);
    }

    public static TDialog getDefaultDialog(Context context, int style, String title, String message) {
        return new TDialog(context, style, title, message);
    }

    public void setOnPositiveBtnClickListener(View.OnClickListener listener) {
        mPositive.setOnClickListener(listener);
    }

    public void setOnNegativeBtnClickListener(View.OnClickListener listener) {
        mNegative.setOnClickListener(listener);
    }

    public void setTitleVisible(boolean visible) {
        mTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
