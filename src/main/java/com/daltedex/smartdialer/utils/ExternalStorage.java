package com.daltedex.smartdialer.utils;

import com.daltedex.smartdialer.model.ModelManager;

import java.io.File;

/**
 * The app's folders on the shared storage, or in its own files when that is not mounted.
 */
public class ExternalStorage {

    /** The named folder, made when missing; null when it can't be made. */
    public static File getDirectory(String name) {
        File base = FileUtils.isSdcardEnable() ? ModelManager.getContext().getExternalFilesDir(null) : null;
        if (base == null) {
            base = ModelManager.getContext().getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
