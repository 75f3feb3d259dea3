/*
 * Downloads one URL to a file on a shared pool of two threads, resuming from a kept prefix when
 * the file still has exactly that length and the server answers 206. run0 sends a start message
 * once the response is good, a progress message each time the whole percent grows, then a finished
 * message; a failure instead sends the failed or write-failed message and ends. Messages go to the
 * handler given at construction, so they arrive on whatever thread owns it.
 */
package com.daltedex.smartdialer.net.android;

import android.os.Handler;
import android.os.Message;

import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file in the background and tells the handler how it goes. Each message's obj is
 * the file's total length (an Integer, -1 while unknown) and its what: 0 started, 1..100 the
 * percent done (arg1 the bytes so far, arg2 the total), 200 finished, -1 failed, -3 the file
 * could not be written.
 */
public class SingleFileDownloader {
    public static final int MSG_START = 0, MSG_FINISHED = 200, MSG_FAILED = -1, MSG_WRITE_FAILED = -3;
    private static final String TAG = "SingleFileDownloader";
    /**
     * Shared by every instance: at most two downloads run at once and later ones wait in the
     * pool's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .build();

    private final String mUrl;
    private final File mTarget;
    private final long mStartByte;
    private final Handler mHandler;

    /** startByte: the bytes of an earlier try kept in the file (0 downloads it whole). */
    public SingleFileDownloader(String url, File target, long startByte, Handler handler) {
        mUrl = url;
        mTarget = target;
        mStartByte = startByte;
        mHandler = handler;
    }

    public void download() {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                run0();
            }
        });
    }

    private void run0() {
        Request.Builder request = new Request.Builder().url(mUrl).get();
        // A kept prefix is used only if the file length equals it; otherwise the request asks for
        // the whole file.
        long start = mStartByte > 0 && mTarget.length() == mStartByte ? mStartByte : 0;
        if (start > 0) {
            request.header("Range", "bytes=" + start + "-");
        }
        int total = -1;
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                TLog.e(TAG, "download %s: HTTP %d", mUrl, response.code());
                send(MSG_FAILED, 0, 0, total);
                return;
            }
            // A server that ignores Range answers 200 with the whole body; then the file is
            // written from its start, not appended.
            boolean resumed = start > 0 && response.code() == 206;
            long length = response.body().contentLength();
            // For a resume the total adds the kept bytes: start 1000 with a 206 body of 4000 gives
            // 5000; an unknown length stays -1.
            total = length < 0 ? -1 : (int) (length + (resumed ? start : 0));
            send(MSG_START, 0, 0, total);
            OutputStream out;
            try {
                // Appends only for a real resume; otherwise the file is truncated.
                out = new FileOutputStream(mTarget, resumed);
            } catch (IOException e) {
                send(MSG_WRITE_FAILED, 0, 0, total);
                return;
            }
            long done = resumed ? start : 0;
            int lastPercent = 0;
            try (InputStream in = response.body().byteStream(); OutputStream o = out) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    try {
                        o.write(buffer, 0, n);
                    } catch (IOException e) {
                        send(MSG_WRITE_FAILED, (int) done, total, total);
                        return;
                    }
                    done += n;
                    // With done 2500 of 5000 this is 50; an unknown total keeps it at 0, so no
                    // progress messages are sent.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only a rise in whole percent sends a message, so at most 100 progress
                    // messages go out.
                    if (percent > lastPercent && percent <= 100) {
                        lastPercent = percent;
                        send(percent, (int) done, total, total);
                    }
                }
            }
            send(MSG_FINISHED, (int) done, total, total);
        } catch (IOException e) {
            TLog.e(TAG, "download %s: %s", mUrl, e);
            // Also reached when reading the body fails midway, which reports MSG_FAILED with zero
            // bytes.
            send(MSG_FAILED, 0, 0, total);
        }
    }

    private void send(int what, int arg1, int arg2, int total) {
        if (mHandler != null) {
            // The total rides as the message's obj, boxed to an Integer.
            Message message = mHandler.obtainMessage(what, arg1, arg2, total);
            mHandler.sendMessage(message);
        }
    }
}
