// Stand-in for QMUI Android's com.qmuiteam.qmui.util.QMUIDisplayHelper (support-library era; not served on Maven Central).
// Only the members the code calls.
package com.qmuiteam.qmui.util;

import android.content.Context;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
