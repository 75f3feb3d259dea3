package com.daltedex.smartdialer.net.android;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * The host's downloads: hands a file to the system's download manager, which shows its progress
 * in a notification and saves it to the downloads folder.
 */
public class DownloadManager {
    private static DownloadManager sInstance;

    private final Context mContext;

    private DownloadManager(Context context) {
        mContext = context;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static void init(Context context) {
        sInstance = new DownloadManager(context);
    }

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /**
     * Downloads an APK that a web page offers. Only the URL and the title are used here; the
     * other settings are the host's install options.
     */
    public void downloadWebViewApk(String url, boolean silent, String title, boolean autoInstall,
                                   boolean showNotification, boolean wifiOnly, String source, Object callback) {
        Uri uri = Uri.parse(url);
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri)
                .setTitle(title == null || title.isEmpty() ? uri.getLastPathSegment() : title)
                .setNotificationVisibility(showNotification
                        ? android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : android.app.DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
