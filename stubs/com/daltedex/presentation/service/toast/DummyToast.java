// Stand-in for the presentation SDK's toast (com.daltedex.presentation.service.toast.DummyToast):
// the in-app message service is not rebuilt. A "dummy" toast is one the user never sees: it
// carries a configuration for the app under its tag (its description, display text, picture or
// downloaded file).
package com.daltedex.presentation.service.toast;

public class DummyToast {
    private final String mId;
    private final String mTag;
    private final String mDescription;
    private final String mDisplay;
    private final String mImagePath;
    private final String mDownloadFilePath;

    public DummyToast(String id, String tag, String description, String display, String imagePath,
                      String downloadFilePath) {
        mId = id;
        mTag = tag;
        mDescription = description;
        mDisplay = display;
        mImagePath = imagePath;
        mDownloadFilePath = downloadFilePath;
    }

    public String getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDisplay() {
        return mDisplay;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getDownloadFilePath() {
        return mDownloadFilePath;
    }
}
