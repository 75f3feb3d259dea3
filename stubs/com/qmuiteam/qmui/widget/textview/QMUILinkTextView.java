// Stand-in for QMUI Android's com.qmuiteam.qmui.widget.textview.QMUILinkTextView (support-library era; not served on Maven
// Central). Only the members the code calls.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds mail addresses, phone numbers and web addresses in its text and reports taps on them. */
public class QMUILinkTextView extends QMUISpanTouchFixTextView {

    public interface OnLinkClickListener {
        void onTelLinkClick(String phoneNumber);

        void onMailLinkClick(String mailAddress);

        void onWebUrlLinkClick(String url);
    }

    private static final int TYPE_TEL = 0;
    private static final int TYPE_MAIL = 1;
    private static final int TYPE_URL = 2;

    private OnLinkClickListener mOnLinkClickListener;

    public QMUILinkTextView(Context context) {
        this(context, null);
    }

    public QMUILinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethodDefault();
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        mOnLinkClickListener = onLinkClickListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        boolean[] taken = new boolean[text.length()];
        mark(builder, taken, Patterns.EMAIL_ADDRESS, TYPE_MAIL);
        mark(builder, taken, Patterns.WEB_URL, TYPE_URL);
        mark(builder, taken, Patterns.PHONE, TYPE_TEL);
        super.setText(builder, BufferType.SPANNABLE);
    }

    private void mark(SpannableStringBuilder builder, boolean[] taken, Pattern pattern, final int type) {
        Matcher m = pattern.matcher(builder.toString());
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            boolean free = true;
            for (int i = start; i < end; i++) {
                if (taken[i]) {
                    free = false;
                    break;
                }
            }
            if (!free) {
                continue;
            }
            for (int i = start; i < end; i++) {
                taken[i] = true;
            }
            final String link = m.group();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mOnLinkClickListener == null) {
                        return;
                    }
                    if (type == TYPE_MAIL) {
                        mOnLinkClickListener.onMailLinkClick(link);
                    } else if (type == TYPE_URL) {
                        mOnLinkClickListener.onWebUrlLinkClick(link);
                    } else {
                        mOnLinkClickListener.onTelLinkClick(link);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
