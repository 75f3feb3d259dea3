package com.daltedex.smartdialer.profile;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the profile pages.
 */
public class ProfileUtil {

    /** Step one is complete with both an avatar and a nickname. */
    public static boolean isCompleteInfo(boolean hasAvatar, boolean hasNickname) {
        return hasAvatar && hasNickname;
    }

    /** The bitmap as PNG, in base64 (no line breaks); null for no bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
