/*
 * A dialog built from one host layout. The constructor inflates the layout, hides the title bar,
 * wires both buttons to dismiss and shows the negative button only for style 2. getDefaultDialog
 * then fills in the title and message, and the setters change button text, background and
 * listeners afterwards.
 */
package com.daltedex.smartdialer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.light.novel.R;

/**
 * The host's plain dialog: a title, a message (R.id.x7 in its container) and one button (style 1)
 * or two (style 2). A button without a listener closes the dialog.
 */
public class TDialog extends Dialog {
    /**
     * Kept so callers and the factory can look up views inside the inflated layout.
     */
    private final View mContainer;
    private final TextView mPositive;
    private final TextView mNegative;

    public TDialog(Context context, int style) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = View.inflate(context, R.layout.host_dialog, null);
        // MATCH_PARENT width makes the content fill the dialog window's width, and the height
        // wraps the content.
        setContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mPositive = (TextView) mContainer.findViewById(R.id.host_dialog_positive);
        mNegative = (TextView) mContainer.findViewById(R.id.host_dialog_negative);
        // Any style other than 2, not just 1, gives a single positive button.
        mNegative.setVisibility(style == 2 ? View.VISIBLE : View.GONE);
        // One shared listener is the default for both buttons; the listener setters below replace
        // it.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mPositive.setOnClickListener(dismiss);
        mNegative.setOnClickListener(dismiss);
    }

    public static TDialog getDefaultDialog(Context context, int style, String title, String message) {
        TDialog dialog = new TDialog(context, style);
        ((TextView) dialog.mContainer.findViewById(R.id.host_dialog_title)).setText(title);
        ((TextView) dialog.mContainer.findViewById(R.id.x7)).setText(message);
        return dialog;
    }

    public View getContainer() {
        return mContainer;
    }

    public void setPositiveBtnText(int resId) {
        mPositive.setText(resId);
    }

    public void setPositiveBtnText(String text) {
        mPositive.setText(text);
    }

    public void setNegativeBtnText(String text) {
        mNegative.setText(text);
    }

    public void setPositiveBtnBackground(int resId) {
        mPositive.setBackgroundResource(resId);
    }

    /**
     * A listener set here replaces the dismissing default, so it must dismiss the dialog itself if
     * that is wanted.
     */
    public void setOnPositiveBtnClickListener(View.OnClickListener listener) {
        mPositive.setOnClickListener(listener);
    }

    public void setOnNegativeBtnClickListener(View.OnClickListener listener) {
        mNegative.setOnClickListener(listener);
    }

    public void setTitleVisible(boolean visible) {
        mContainer.findViewById(R.id.host_dialog_title).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
