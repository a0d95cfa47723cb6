/*
 * Stand-in for the maker's log library (not available): android.util.Log, written only while the
 * debuggable flag is on.
 */
package com.weltenia.commons.log;

import android.util.Log;

public class WelteniaDLog {

    private static boolean debuggable = false;

    public static void setDebuggable(boolean isDebuggable) {
        debuggable = isDebuggable;
    }

    public static void d(String tag, String log) {
        if (debuggable) Log.d(tag, log);
    }

    public static void v(String tag, String log) {
        if (debuggable) Log.v(tag, log);
    }

    public static void w(String tag, String log) {
        if (debuggable) Log.w(tag, log);
    }

    public static void e(String tag, String log) {
        if (debuggable) Log.e(tag, log);
    }

    public static void i(String tag, String log) {
        if (debuggable) Log.i(tag, log);
    }
}
