/*
 * Reads the share request from the intent, runs a Sina Weibo share through
 * SinaWeiboClient.shareInStub, and forwards its outcome. Fail, complete and cancel each forward to
 * the parcel's callback when there is one, then close the activity. A missing parcel closes it at
 * once.
 */
package com.daltedex.smartdialer.sns;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.daltedex.base.tplog.TLog;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * The screen that performs a Sina Weibo share for SinaWeiboClient (it may run in a process of its
 * own): it shares what the intent's "extra_parcel" names, passes the outcome to the parcel's
 * callback, and closes.
 */
public class ShareSDKStub extends Activity {
    private static final String TAG = "ShareSDKStub";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a parcel there is nothing to share and no one to notify, so the activity just
        // closes.
        ShareRemoteCallbackWrapper wrapper = getIntent().getParcelableExtra("extra_parcel");
        if (wrapper == null) {
            finish();
            return;
        }
        final IShareRemoteCallback callback = wrapper.getCallback();
        SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
        params.text = wrapper.getText();
        params.imageUrl = wrapper.getImageUrl();
        params.imagePath = wrapper.getImagePath();
        SinaWeiboClient.shareInStub(this, params, false, new IShareListener() {
            @Override
            public void onFail() {
                try {
                    // The callback may be null if the sender packed none; the share's result is
                    // then dropped but the screen still closes.
                    if (callback != null) {
                        callback.onFail();
                    }
                } catch (RemoteException e) {
                    TLog.printStackTrace(e);
                }
                finish();
            }

            @Override
            public void onComplete() {
                try {
                    if (callback != null) {
                        callback.onComplete();
                    }
                } catch (RemoteException e) {
                    TLog.printStackTrace(e);
                }
                finish();
            }

            @Override
            public void onCancel() {
                try {
                    if (callback != null) {
                        callback.onCancel();
                    }
                } catch (RemoteException e) {
                    TLog.printStackTrace(e);
                }
                finish();
            }
        });
    }
}
