// Player SDK stand-in, written from the plugin's calls: its logging, handed on to android.util.Log.
package com.branovex.logutils;

public final class Log {

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
