// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): the HTTP source's error types.
package androidx.media3.datasource;

import java.io.IOException;

public interface HttpDataSource {
    class HttpDataSourceException extends DataSourceException {
        public HttpDataSourceException(String message, Throwable cause, int errorCode) {
            super(message, cause, errorCode);
        }
    }

    /** Plain-text HTTP was asked for where the app's network security config forbids it. */
    final class CleartextNotPermittedException extends HttpDataSourceException {
        public static final int ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED = 2007;

        public CleartextNotPermittedException(IOException cause) {
            super("Cleartext HTTP traffic not permitted", cause, ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED);
        }
    }
}
