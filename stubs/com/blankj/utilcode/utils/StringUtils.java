// Stand-in for blankj utilcode's StringUtils (com.blankj.utilcode.utils.StringUtils), not served
// at the version the code names: the one call the code makes.
package com.blankj.utilcode.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
