package com.daltedex.smartdialer.voip.c2c;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;

/**
 * Shares a link to QQ or to its Qzone: registShare keeps the share, shareByQQ hands it to the QQ
 * app (a plain text share with the title, content and link; the QQ SDK is not linked).
 */
public class QQShareManager {
    private static final String TAG = "QQShareManager";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_FRIEND_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";
    private static final String QZONE_ACTIVITY = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    private String mTitle;
    private String mUrl;
    private String mContent;
    private String mImageUrl;

    public void registShare(Context context, String title, String url, String content, String imageUrl) {
        mTitle = title;
        mUrl = url;
        mContent = content;
        mImageUrl = imageUrl;
    }

    /**
     * Sends the registered share: target 0 to a QQ friend, 1 to Qzone. Returns false when QQ is
     * not there to take it.
     */
    public boolean shareByQQ(Activity activity, int target, boolean finishAfter) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{mTitle, mContent, mUrl}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("image_url", mImageUrl);
        intent.setComponent(new ComponentName(target == 1 ? "com.qzone" : QQ_PACKAGE,
                target == 1 ? QZONE_ACTIVITY : QQ_FRIEND_ACTIVITY));
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            TLog.e(TAG, "shareByQQ: no QQ to share with: %s", e);
            return false;
        }
        if (finishAfter) {
            activity.finish();
        }
        return true;
    }
}
