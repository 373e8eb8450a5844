/*
 * Inflates a complete gzip byte array into a new byte array, streaming it through a 512-byte
 * buffer and closing every stream on both success and failure.
 */
package app.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import logging.AppLogger;
import logging.AppLoggers;
import support.LogHelper;

public abstract class GzipUtils {
    public static final AppLogger logger = AppLoggers.get(GzipUtils.class);

    /**
     * A null array throws NullPointerException at the log call, and data that is not valid gzip
     * fails with IOException from the GZIPInputStream constructor or a later read.
     */
    public static byte[] decompress(byte[] data) throws IOException {
        LogHelper.log(logger, "Decompressing {} bytes", data.length);
        byte[] buffer = new byte[512];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] result;

        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);

            try {
                GZIPInputStream gzipInputStream = new GZIPInputStream(input);

                try {
                    while (true) {
                        // A read may return fewer than 512 bytes, so only the count actually read
                        // is copied; for 1300 output bytes the loop could copy 512, 512 and then
                        // 276 before -1 ends it.
                        int read = gzipInputStream.read(buffer, 0, 512);

                        if (read == -1) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    LogHelper.log(logger, "Decompressed to {} bytes", output.size());
                    result = output.toByteArray();
                } catch (Throwable error) {
                    // Each catch closes its own stream and attaches any close failure as
                    // suppressed, so the original error is rethrown intact; streams are closed
                    // innermost first.
                    try {
                        gzipInputStream.close();
                    } catch (Throwable suppressed) {
                        error.addSuppressed(suppressed);
                    }
                    throw error;
                }
                gzipInputStream.close();
            } catch (Throwable error) {
                try {
                    input.close();
                } catch (Throwable suppressed) {
                    error.addSuppressed(suppressed);
                }
                throw error;
            }
            input.close();
        } catch (Throwable error) {
            try {
                output.close();
            } catch (Throwable suppressed) {
                error.addSuppressed(suppressed);
            }
            throw error;
        }
        output.close();
        return result;
    }
}
