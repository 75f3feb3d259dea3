/*
 * Null and zero-length text both count as empty.
 */
package com.daltedex.andes.utils;

/**
 * Text helpers.
 */
public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
