/*
 * Reads the platform default charset name once at class load and records whether it equals
 * Shift_JIS or EUC-JP, ignoring case.
 */
package image.binarizer;

import java.nio.charset.Charset;

public abstract class CharsetFlags {
    public static final String defaultCharsetName = Charset.defaultCharset().name();
    public static final boolean isShiftJisOrEucJp = "Shift_JIS".equalsIgnoreCase(defaultCharsetName)
            || "EUC-JP".equalsIgnoreCase(defaultCharsetName);
}
