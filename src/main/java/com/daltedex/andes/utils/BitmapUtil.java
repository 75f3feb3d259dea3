package com.daltedex.andes.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {
    /** Downloads and decodes the image at url (call off the UI thread); null if it is no image. */
    public static Bitmap getBitmapFromOnlineUrl(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
