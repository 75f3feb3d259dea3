/*
 * Every level method leads to print(), which drops lines below the console level, resolves the
 * tag's name, formats the message and writes one console line under the unified tag. initialize
 * installs the caller's Config. Until then the default Config logs every level under "TLog".
 */
package com.daltedex.base.tplog;

import android.content.Context;
import android.util.Log;

/**
 * The host's log. A tag is a String or a Class (its simple name); a message with arguments is
 * formatted with String.format. Lines go to the console under the configured unified tag, from the
 * configured console level up.
 */
public class TLog {

    /**
     * initialize replaces this whole object. Setters called later on the installed Config change
     * live logging.
     */
    private static Config sConfig = new Config();

    public static Config createConfig() {
        return new Config();
    }

    public static void initialize(Context context, Config config) {
        sConfig = config;
    }

    public static void d(Object tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void i(Object tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void w(Object tag, String format, Object... args) {
        print(Log.WARN, tag, format, args);
    }

    public static void e(Object tag, String format, Object... args) {
        print(Log.ERROR, tag, format, args);
    }

    /**
     * The trace goes out at ERROR under the tag "TLog" with no arguments, so it is printed
     * unformatted and any "%" in it stays as it is.
     */
    public static void printStackTrace(Throwable t) {
        print(Log.ERROR, "TLog", Log.getStackTraceString(t));
    }

    private static void print(int level, Object tag, String format, Object... args) {
        // Uses android.util.Log's ordering (VERBOSE 2 up to ERROR 6). With WARN set, d and i calls
        // return here.
        if (level < sConfig.consoleLogLevel) {
            return;
        }
        String name = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
        // With no arguments the text prints as it is. With arguments, a mismatched format throws;
        // for example, ("n=%d", "x") raises IllegalFormatConversionException.
        String msg = args == null || args.length == 0 ? format : String.format(format, args);
        Log.println(level, sConfig.consoleUnifiedTag, name + ": " + msg);
    }

    /**
     * Holds the two settings that print reads. Every setter returns this for chaining, but only
     * setConsoleLogLevel and setConsoleUnifiedTag store their value.
     */
    public static class Config {
        private int consoleLogLevel = Log.VERBOSE;
        private String consoleUnifiedTag = "TLog";

        public Config setConsoleLogLevel(int level) {
            consoleLogLevel = level;
            return this;
        }

        public Config setFileLogLevel(int level) {
            return this;
        }

        public Config setConsoleLogLevelMin(int level) {
            return this;
        }

        public Config setFileLogLevelMin(int level) {
            return this;
        }

        public Config setFileMaxSize(int size) {
            return this;
        }

        public Config setEnableTinyFormat(int format) {
            return this;
        }

        public Config setFilePath(String path) {
            return this;
        }

        public Config setConsoleUnifiedTag(String tag) {
            consoleUnifiedTag = tag;
            return this;
        }
    }
}
