package com.daltedex.smartdialer.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files and storage on the device.
 */
public class FileUtils {

    /** Whether the shared (SD card) storage is mounted for writing. */
    public static boolean isSdcardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
