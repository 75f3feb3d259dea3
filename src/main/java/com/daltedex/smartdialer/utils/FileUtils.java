/*
 * Small file helpers: copying every entry of the app's database folder into a "databases" folder
 * under the app's external files directory, checking whether shared storage is mounted, and
 * testing whether a path names an existing regular file. The copy finds the database folder as the
 * parent of a database path and returns silently when either side is unavailable.
 */
package com.daltedex.smartdialer.utils;

import android.os.Environment;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPApplication;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Copies the app's databases to its external files folder ("databases"), where a developer can take them. */
    public static void copyDatabaseFile() {
        // getDatabasePath only builds a path, so the name "x" need not exist; its parent is the
        // app's database folder.
        File from = TPApplication.getAppContext().getDatabasePath("x").getParentFile();
        File base = TPApplication.getAppContext().getExternalFilesDir(null);
        File[] files = from == null ? null : from.listFiles();
        if (base == null || files == null) {
            return;
        }
        File to = new File(base, "databases");
        // mkdirs also fails when the name is held by something other than a folder, and then
        // nothing is copied.
        if (!to.isDirectory() && !to.mkdirs()) {
            return;
        }
        for (File file : files) {
            try {
                // Each file is copied on its own and replaces an earlier copy; a failure is logged
                // and the loop goes on with the next file.
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                TLog.e(TAG, "copyDatabaseFile : %s", e);
            }
        }
        TLog.i(TAG, "copyDatabaseFile : to [%s]", to);
    }

    /** Whether the shared (SD card) storage is mounted for writing. */
    public static boolean isSdcardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExists(String path) {
        // isFile is false for folders, so a folder path gives false, as does null.
        return path != null && new File(path).isFile();
    }
}
