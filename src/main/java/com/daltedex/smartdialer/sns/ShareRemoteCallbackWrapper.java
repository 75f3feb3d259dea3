/*
 * Carries a share request through an intent as a Parcelable: the callback travels as a binder, and
 * the text and image fields travel as strings. The receiving process rebuilds the callback with
 * Stub.asInterface, which gives it a Proxy when the sender is in another process.
 */
package com.daltedex.smartdialer.sns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What SinaWeiboClient hands the share screen: the callback's binder and the share's text and
 * picture (by address or by file).
 */
public class ShareRemoteCallbackWrapper implements Parcelable {
    private final IShareRemoteCallback mCallback;
    private final String mText;
    private final String mImageUrl;
    private final String mImagePath;

    public ShareRemoteCallbackWrapper(IShareRemoteCallback callback, String text, String imageUrl, String imagePath) {
        mCallback = callback;
        mText = text;
        mImageUrl = imageUrl;
        mImagePath = imagePath;
    }

    private ShareRemoteCallbackWrapper(Parcel in) {
        // Fields must be read in the same order writeToParcel writes them.
        mCallback = IShareRemoteCallback.Stub.asInterface(in.readStrongBinder());
        mText = in.readString();
        mImageUrl = in.readString();
        mImagePath = in.readString();
    }

    public IShareRemoteCallback getCallback() {
        return mCallback;
    }

    public String getText() {
        return mText;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written, only a binder and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null callback is written as a null binder, which asInterface turns back into null.
        dest.writeStrongBinder(mCallback == null ? null : mCallback.asBinder());
        dest.writeString(mText);
        dest.writeString(mImageUrl);
        dest.writeString(mImagePath);
    }

    public static final Creator<ShareRemoteCallbackWrapper> CREATOR = new Creator<ShareRemoteCallbackWrapper>() {
        @Override
        public ShareRemoteCallbackWrapper createFromParcel(Parcel in) {
            return new ShareRemoteCallbackWrapper(in);
        }

        @Override
        public ShareRemoteCallbackWrapper[] newArray(int size) {
            return new ShareRemoteCallbackWrapper[size];
        }
    };
}
