/*
 * Loads the app's label from its application info and URL-encodes it as UTF-8 for use as a query
 * value; for example, spaces become plus signs.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.smartdialer.TPApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app's name, as a URL query value.
 */
public class PackageUtil {

    public static String getEncodeAppName() {
        CharSequence name = TPApplication.getAppContext().getApplicationInfo()
                .loadLabel(TPApplication.getAppContext().getPackageManager());
        try {
            return URLEncoder.encode(name.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch, which returns the label unencoded, is
            // not reached in practice.
            return name.toString();
        }
    }
}
