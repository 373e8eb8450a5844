// Stand-in for MSAL's logger (com.microsoft.identity.common; sign-in is not rebuilt here): writes
// to the Android log.
package com.microsoft.identity.common.java.logging;

import android.util.Log;

public class Logger {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }
}
