/*
 * Shares text and an image to Sina Weibo through ShareSDK. The three public entry points build
 * SinaWeibo.ShareParams from an image URL, a file path or a Bitmap. The Bitmap is first written to
 * an app-private file on a worker thread, so all three end in share. share wraps the caller's
 * listener in a remote callback stub, packs it with the text and image fields into a Parcelable
 * and starts ShareSDKStub. shareInStub makes the actual ShareSDK call, shows a toast and forwards
 * each outcome to the listener, then detaches its platform listener.
 */
package com.daltedex.smartdialer.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.ThreadExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.model.ModelManager;
import com.light.novel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SinaWeiboClient {
    private static final String TAG = "SinaWeiboClient";

    public static void shareImageByUrl(Activity activity, String shareContent, String imageUrl,
                                boolean backMainPageOnComplete,
                                IShareListener shareListener) {
        // When both the text and the image are empty, the method returns without sharing and
        // without calling the listener.
        if (TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(imageUrl)) {
            return;
        }

        final SinaWeibo.ShareParams weiboShareParams = new SinaWeibo.ShareParams();
        weiboShareParams.text = shareContent;
        weiboShareParams.imageUrl = imageUrl;

        share(activity, weiboShareParams, backMainPageOnComplete, shareListener);
    }

    public static void shareImageByPath(Activity activity, String shareContent, String imagePath,
                                        boolean backMainPageOnComplete,
                                        IShareListener shareListener) {
        if (TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(imagePath)) {
            return;
        }

        final SinaWeibo.ShareParams weiboShareParams = new SinaWeibo.ShareParams();
        weiboShareParams.text = shareContent;
        weiboShareParams.imagePath = imagePath;

        share(activity, weiboShareParams, backMainPageOnComplete, shareListener);
    }

    /**
     * Runs the disk write on ThreadExecutor, so this method returns before sharing starts, and
     * every later callback or failure arrives asynchronously.
     */
    public static void shareImageByBitmap(final Activity activity, final String shareContent, final Bitmap bitmap,
                                          final boolean backMainPageOnComplete,
                                          final IShareListener shareListener) {
        // A null bitmap becomes a text-only share with a null imageUrl. If shareContent is also
        // empty, the emptiness check in shareImageByUrl ends the call silently.
        if (bitmap == null) {
            shareImageByUrl(activity, shareContent, null, backMainPageOnComplete, shareListener);
            return;
        }

        ThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != bitmap) {
                    try {
                        // Mode 0 is Context.MODE_PRIVATE, so each call overwrites the same
                        // "share_temp" file in the app's files directory instead of creating a new
                        // one.
                        FileOutputStream fos = ModelManager.getContext().openFileOutput("share_temp",
                                0);
                        // The finally block closes the stream even when compress throws, for
                        // example on OutOfMemoryError.
                        try {
                            // PNG is lossless, so Android ignores the quality argument of 100
                            // here.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } finally {
                            fos.close();
                        }

                        File file = ModelManager.getContext().getFileStreamPath("share_temp");
                        String imagePath = file.getAbsolutePath();
                        // The path share runs on the worker thread, so share and startActivity are
                        // called from there as well.
                        shareImageByPath(activity, shareContent, imagePath, backMainPageOnComplete, shareListener);
                    } catch (OutOfMemoryError | IOException e) {
                        if (shareListener != null) {
                            shareListener.onFail();
                        }
                    }
                }
            }
        });
    }

    /**
     * backMainPageOnComplete is accepted but not passed on; only the text, imageUrl and imagePath
     * of the params travel through the Intent.
     */
    public static void share(final Activity activity, final SinaWeibo.ShareParams weiboShareParams,
                                boolean backMainPageOnComplete,
                                IShareListener shareListener) {
        // The Binder stub can be handed through a Parcelable to ShareSDKStub, and each of its
        // results is logged and forwarded to the caller's listener when one is set.
        IShareRemoteCallback.Stub shareCallback = new IShareRemoteCallback.Stub() {
            @Override
            public void onFail() throws RemoteException {
                TLog.d(TAG, "remote callback onFail");
                if (shareListener != null) {
                    shareListener.onFail();
                }
            }

            @Override
            public void onComplete() throws RemoteException {
                TLog.d(TAG, "remote callback onComplete");
                if (shareListener != null) {
                    shareListener.onComplete();
                }
            }

            @Override
            public void onCancel() throws RemoteException {
                TLog.d(TAG, "remote callback onCancel");
                if (shareListener != null) {
                    shareListener.onCancel();
                }
            }
        };

        Intent intent = new Intent(activity, ShareSDKStub.class);
        // Only these three ShareParams fields are copied into the wrapper, so any other field set
        // on weiboShareParams is dropped.
        Parcelable parcelable = new ShareRemoteCallbackWrapper(shareCallback,
                weiboShareParams.text, weiboShareParams.imageUrl, weiboShareParams.imagePath);
        intent.putExtra("extra_parcel", parcelable);
        activity.startActivity(intent);
    }

    /**
     * Package-private, so only classes in this package can call it. Each outcome shows a toast
     * (cancel shows none), notifies the optional listener and then clears the platform listener.
     */
    static void shareInStub(final Activity activity, final SinaWeibo.ShareParams weiboShareParams,
                                final boolean backMainPageOnComplete,
                                final IShareListener shareListener) {
        final Platform platform = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
        // The resolved string is captured once and reused as the format argument of the error
        // toast.
        final String accName = activity.getString(R.string.ao);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform p, int arg1, Throwable arg2) {
                // The toast is posted through UiThreadExecutor so it is shown on the main thread
                // whatever thread ShareSDK calls back on.
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(ModelManager.getContext(), ModelManager.getContext().getString(R.string.bk,
                                accName), Toast.LENGTH_LONG);
                    }
                });

                if (shareListener != null) {
                    shareListener.onFail();
                }
                // Clearing the listener after each outcome stops the shared Platform object from
                // keeping this callback, and the captured activity and listener, alive.
                platform.setPlatformActionListener(null);
            }

            @Override
            public void onComplete(Platform p, int arg1, HashMap<String, Object> arg2) {
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(ModelManager.getContext(), R.string.or, Toast.LENGTH_SHORT);
                    }
                });
                if (shareListener != null) {
                    shareListener.onComplete();
                }
                platform.setPlatformActionListener(null);
            }

            @Override
            public void onCancel(Platform p, int arg1) {
                if (shareListener != null) {
                    shareListener.onCancel();
                }
                platform.setPlatformActionListener(null);
            }
        });
        // Starts the share after the listener is attached, so no result can arrive before there is
        // a listener to receive it.
        platform.share(weiboShareParams);
    }

}
