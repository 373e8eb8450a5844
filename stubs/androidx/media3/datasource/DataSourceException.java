// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a failure to read media data, with its reason.
package androidx.media3.datasource;

import java.io.IOException;

public class DataSourceException extends IOException {
    public static final int ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE = 2008;

    public final int reason;

    public DataSourceException(String message, Throwable cause, int reason) {
        super(message, cause);
        this.reason = reason;
    }

    /** Whether e, or an exception it was caused by, says the read position was out of range. */
    public static boolean isCausedByPositionOutOfRange(IOException e) {
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof DataSourceException && ((DataSourceException) cause).reason == ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) return true;
            cause = cause.getCause();
        }
        return false;
    }
}
