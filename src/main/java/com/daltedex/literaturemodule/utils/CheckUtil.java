/*
 * Null check that throws NullPointerException carrying String.valueOf of the message, otherwise
 * returns its argument so calls can wrap expressions.
 */
package com.daltedex.literaturemodule.utils;

public final class CheckUtil {

    public static final CheckUtil INSTANCE = new CheckUtil();

    private CheckUtil() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }
}
