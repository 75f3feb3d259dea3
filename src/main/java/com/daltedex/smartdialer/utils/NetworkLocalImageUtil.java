package com.daltedex.smartdialer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Images from the network kept on the device: fetches a picture, saves and reads picture files.
 */
public class NetworkLocalImageUtil {
    private static final String TAG = "NetworkLocalImageUtil";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .build();

    /** The picture's bytes from its address, or null when it can't be had. Call off the main thread. */
    public static byte[] getImageFromNetwork(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
        } catch (IOException | IllegalArgumentException e) {
            TLog.e(TAG, "getImageFromNetwork %s: %s", url, e);
            return null;
        }
    }

    /** Saves the picture as a PNG file; false when it can't be compressed. */
    public static boolean saveFile(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The picture in the file, or null when it is missing or can't be decoded. */
    public static Bitmap readFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            TLog.e(TAG, "readFile: out of memory for %s", path);
            return null;
        }
    }
}
