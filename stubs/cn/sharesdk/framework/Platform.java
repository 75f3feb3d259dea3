// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform): the sharing service is not
// rebuilt. One sharing platform: share() reports the outcome to its PlatformActionListener on the
// main thread: an error when the share has nothing to send or names a picture file that isn't
// there, else complete.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    /** What a share sends: its text and a picture by address or by file. */
    public static class ShareParams {
        public String text;
        public String imageUrl;
        public String imagePath;
    }

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (params == null || (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.imageUrl)
                        && TextUtils.isEmpty(params.imagePath))) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                } else if (!TextUtils.isEmpty(params.imagePath) && !new File(params.imagePath).isFile()) {
                    listener.onError(Platform.this, ACTION_SHARE, new FileNotFoundException(params.imagePath));
                } else {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("text", params.text);
                    listener.onComplete(Platform.this, ACTION_SHARE, result);
                }
            }
        });
    }
}
