package com.daltedex.smartdialer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept on the device: reads a saved picture file.
 */
public class NetworkLocalImageUtil {
    private static final String TAG = "NetworkLocalImageUtil";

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
