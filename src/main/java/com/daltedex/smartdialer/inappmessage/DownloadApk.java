/*
 * Downloads an APK from a URL into app-private storage, shows its progress in an ongoing
 * notification, and can launch the installer when done. startDownload runs a worker thread that
 * takes a lock on the static set of in-flight URLs, checks the network and claims the URL, then
 * posts downloadApk to the UI thread. downloadApk prepares the target file and a Handler that
 * receives SingleFileDownloader's status messages. The Handler routes them to onStart, onProgress,
 * onFinished or onFailed, which update the notification and the optional listener and release the
 * URL from the set.
 */
package com.daltedex.smartdialer.inappmessage;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.net.android.DownloadManager;
import com.daltedex.smartdialer.net.android.SingleFileDownloader;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.light.novel.R;

import java.io.File;
import java.util.HashSet;

public class DownloadApk {
    private boolean mIsDownloaded = false;
    private boolean mIsDownloading = false;
    private boolean mAutoInstall;
    private Context mActivity;
    private String downloadUrl;
    private File mNewApkFile;
    private String mApkName;
    private String mfileLastName;
    private boolean mWifiOnly = false;
    private Handler mProgressHandler;
    private Notification mNotification;
    private NotificationManager mNotiManager;
    private int notificationId;
    private DownloadProgressListener mlistener;
    /**
     * Shared counter that hands out notification ids. It starts at 100 and rises by one for each
     * instance that reaches getDownloadFileName.
     */
    private static int notficationIdRecorder = 100;
    /**
     * URLs being downloaded across all instances. The set is also the lock used for the
     * check-and-add in the worker thread and for the removals in onFinished and onFailed.
     */
    private static HashSet<String> sDownloadingSet = new HashSet<String>();

    public DownloadApk(Context context, String url, boolean autoInstall, boolean wifiOnly, DownloadProgressListener listener) {
        downloadUrl = url;
        mlistener = listener;
        mActivity = context;
        mfileLastName = null;
        mAutoInstall = autoInstall;
        mWifiOnly = wifiOnly;
    }

    public void startDownload() {
        DownloadApkThread apk = new DownloadApkThread();
        apk.start();
    }

    public void setFileLastName(String fileName) {
        mfileLastName = fileName;
    }

    private void downloadApk(final String downloadUrl) {
        // mIsDownloading stops a second downloadApk on the same instance. It is cleared on finish
        // or failure, while mIsDownloaded stays true after a success.
        if (mIsDownloading) {
            return;
        }
        mIsDownloading = true;
        // The app's own storage, where no other app can replace the package before it installs.
        File newDir = new File(ModelManager.getContext().getFilesDir(), "updateDir");
        // If a plain file sits at the directory's path, it is deleted so mkdir can create the
        // directory in its place.
        if (!newDir.isDirectory()) {
            newDir.delete();
        }
        if (!newDir.exists()) {
            newDir.mkdir();
        }
        // getDownloadFileName also assigns notificationId, so it must run before the handler's
        // first onStart, which posts the notification under that id. An old file of the same name
        // is deleted so the download starts from empty.
        mNewApkFile = new File(newDir, getDownloadFileName());
        if (mNewApkFile.exists()) {
            mNewApkFile.delete();
        }
        prepareHandler();
        if (!DownloadManager.isInitialized()) {
            DownloadManager.init(mActivity);
        }
        new SingleFileDownloader(downloadUrl, mNewApkFile, 0, mProgressHandler).download();
    }

    @SuppressLint("HandlerLeak")
    private void prepareHandler() {
        if (mProgressHandler != null) {
            return;
        }
        mProgressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int last_downloaded = msg.what;

                int total_length = (Integer) msg.obj;

                // msg.what carries the status: 0 starts, 200 finishes, 1 to 100 is a percent with
                // bytes so far in arg1 and total bytes in arg2, -1 fails, and -3 shows a toast and
                // then fails. Zero is tested before the percent range, so it never reaches
                // onProgress.
                if (last_downloaded == 0) {
                    onStart();
                } else if (last_downloaded == 200) {
                    onFinished();
                } else if (last_downloaded >= 0 && last_downloaded <= 100) {
                    int nBytes = msg.arg1;
                    int totalBytes = msg.arg2;
                    onProgress(last_downloaded, nBytes, totalBytes);
                } else if (last_downloaded == -1) {
                    onFailed();
                } else if (last_downloaded == -3) {
                    ToastUtil.showMessage(ModelManager.getContext(), ModelManager.getContext().getString(R.string.fr), Toast.LENGTH_LONG);
                    onFailed();
                }
            }
        };
    }

    private void initNotification() {
        int icon = R.drawable.a0r;
        String tickerText;
        if (mApkName == null) {
            tickerText = mActivity.getString(R.string.fs);
        } else {
            tickerText = String.format(mActivity.getString(R.string.ft), mApkName);
        }
        long when = java.lang.System.currentTimeMillis();
        mNotification = new Notification(icon, tickerText, when);
        Intent nit = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(mActivity, 0, nit, 0);
        mNotification.contentIntent = contentIntent;
        mNotification.contentView = new RemoteViews(mActivity.getPackageName(),
                R.layout.gs);

        mNotification.contentView.setTextViewText(com.compat.R.id.text, tickerText);
        // The progress bar starts at 2 of 100. FLAG_NO_CLEAR keeps the user from swiping the
        // notification away while the download runs.
        mNotification.contentView.setProgressBar(R.id.a6l, 100, 2, false);
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        mNotiManager = (NotificationManager) mActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void onStart() {
        // Repeated start messages are ignored once the notification exists, so the listener's
        // onStart fires at most once per instance.
        if (mNotification != null) {
            return;
        }
        initNotification();
        mNotiManager.notify(notificationId, mNotification);
        if (mlistener != null) {
            mlistener.onStart();
        }
    }

    private void onFinished() {
        synchronized (sDownloadingSet) {
            sDownloadingSet.remove(downloadUrl);
        }
        String tickerText = mActivity.getString(R.string.fw);
        mNotification.contentView.setTextViewText(com.compat.R.id.text, tickerText);
        mNotiManager.notify(notificationId, mNotification);
        mIsDownloaded = true;
        mIsDownloading = false;
        TLog.i(getClass(), "download app success");
        if (mlistener != null) {
            mlistener.onFinished(mNewApkFile.getPath(), mNotiManager, notificationId);
        }
        if (mAutoInstall) {
            // Opens the installer on a FileProvider content URI whose authority is the package
            // name plus .fileprovider, which must match a provider declared for the app. The read
            // grant lets the installer open the private file. The notification is cancelled even
            // if startActivity throws.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mNewApkFile),
                    "application/vnd.android.package-archive");
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
            mNotiManager.cancel(notificationId);
        }
    }

    private void onProgress(int last_downloaded, int nBytes, int totalBytes) {
        int progress = last_downloaded;
        mNotification.contentView.setProgressBar(R.id.a6l, 100, progress, false);
        mNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        String tickerText;
        if (mApkName == null) {
            tickerText = mActivity.getString(R.string.fu) + progress + "%";
        } else {
            tickerText = String.format(mActivity.getString(R.string.fv), mApkName) + progress + "%";
        }
        mNotification.contentView.setTextViewText(com.compat.R.id.text, tickerText);
        mNotiManager.notify(notificationId, mNotification);
        if (mlistener != null) {
            // The listener gets a 0 to 1 fraction from the byte counts, while the notification
            // shows msg.what as a percent. For example, 450000 of 1000000 bytes gives the listener
            // 0.45 and the notification 45%.
            mlistener.onProgress((float) ((double) nBytes / (double) totalBytes), nBytes, totalBytes);
        }
    }

    private void onFailed() {
        synchronized (sDownloadingSet) {
            sDownloadingSet.remove(downloadUrl);
        }
        // A failure can arrive before any start message, so the notification is built here if
        // needed. It is then switched from NO_CLEAR to AUTO_CANCEL so the user can dismiss it.
        if (mNotification == null) {
            initNotification();
        }
        String tickerText = mActivity.getString(R.string.fq);
        mNotification.contentView.setTextViewText(com.compat.R.id.text, tickerText);
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotification.flags &= ~Notification.FLAG_NO_CLEAR;
        mNotiManager.notify(notificationId, mNotification);
        mIsDownloading = false;
    }

    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            // Holding the lock across the check and the add means two instances with the same URL
            // cannot both claim it. A null URL, or one already in the set, makes the thread exit
            // without any notice.
            synchronized (sDownloadingSet) {
                if (downloadUrl != null && !sDownloadingSet.contains(downloadUrl)) {
                    while (!mIsDownloaded) {
                        if (mIsDownloading) {
                            mActivity.sendBroadcast(new Intent(ActionCallbackReceiver.ACTION_PRESENTATION_DOWNLOAD_FAILED_AS_DOWNLOADING));
                            break;
                        }
                        // Wi-Fi-only downloads need Wi-Fi, and others need any network. With no
                        // suitable network the thread only logs, and the URL is never claimed.
                        if ((mWifiOnly && NetworkUtil.isWifi()) || (!mWifiOnly && NetworkUtil.isNetworkAvailable())) {
                            sDownloadingSet.add(downloadUrl);
                            // downloadApk is posted to the UI thread, so the Handler built in
                            // prepareHandler attaches to the main looper and all callbacks run
                            // there.
                            UiThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    downloadApk(downloadUrl);
                                }
                            });
                            break;
                        } else {
                            TLog.e("DownloadApk", "down fail because network broken");
                            break;
                        }
                    }
                    return;
                }
            }
        }
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    private String getDownloadFileName() {
        // The id is drawn from the shared counter only on the first call, so an instance keeps one
        // id. For example, the first instance gets 100 and saves to DownloadApk_100.apk unless
        // setFileLastName supplied a non-empty name.
        if (notificationId == 0) {
            notificationId = notficationIdRecorder++;
        }

        if (mfileLastName != null && mfileLastName.length() > 0)
            return mfileLastName;
        else
            return "DownloadApk_" + notificationId + ".apk";
    }

    public interface DownloadProgressListener {
        public void onStart();

        public void onProgress(float rate, int downloadSize, int totalSize);

        public void onFinished(String savePath, NotificationManager notificationManager, int notificationId);
    }


}
