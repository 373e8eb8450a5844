package log;

import android.util.Log;

/** Writes a failure message to the log (app.holder.TaggedCallback's calendar load errors). */
public final class LogUtils {
    private LogUtils() {
    }

    public static void error(String message) {
        Log.e("LogUtils", String.valueOf(message));
    }
}
