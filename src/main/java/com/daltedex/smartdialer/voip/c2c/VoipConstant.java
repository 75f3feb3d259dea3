package com.daltedex.smartdialer.voip.c2c;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * The VoIP invite's share page addresses and text helpers. The addresses already carry a query,
 * so ShareInfo.addUrlParam appends its parameters with "&".
 */
public class VoipConstant {
    private static final String SHARE_PAGE = "http://share.example/web/external/dec2/index.html";

    public static String getDefaultShareUrl() {
        return SHARE_PAGE + "?type=invite";
    }

    public static String getDefaultShareUrlWithInviteCode(String inviteCode) {
        return getDefaultShareUrl() + "&inviteCode=" + inviteCode;
    }

    public static String getDefaultShareTimelineUrl() {
        return SHARE_PAGE + "?type=timeline";
    }

    public static String getDefaultShareTimelineUrlWithInviteCode(String inviteCode) {
        return getDefaultShareTimelineUrl() + "&inviteCode=" + inviteCode;
    }

    /** The message followed by the highlight, the highlight drawn in the colour resource. */
    public static CharSequence getSpannableForString(Context context, CharSequence message, CharSequence highlight,
                                                     int colorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        int start = builder.length();
        builder.append(highlight);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
