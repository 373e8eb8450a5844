/*
 * Static helpers for HMAC-SHA256 signing, lowercase hex output and strict percent-encoding, each
 * turning text into bytes as UTF-8.
 */
package app.network;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto and encoding helpers.
 */
public abstract class CryptoUtils {
    /**
     * Each call makes a fresh Mac, so callers share no Mac state. Any JCA failure, including a key
     * the Mac rejects, is rethrown as an unchecked IllegalStateException.
     */
    public static byte[] hmacSha256(String data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }

    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Each byte gives two digits. Masking after the shift drops sign extension, so byte 0xAB (-85)
     * yields "ab" rather than a negative index.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b >> 4) & 0xF]).append(HEX_DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    /**
     * Percent-encoding: preserve RFC 3986 unreserved characters
     * (A-Za-z0-9 - . _ ~) and lowercase hex for everything else, including '/'.
     */
    public static String urlEncode(String s) {
        StringBuilder sb = new StringBuilder();
        // Works per UTF-8 byte, so "/" becomes "%2f" and "é" (bytes C3 A9) becomes "%c3%a9".
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            int v = b & 0xFF;
            if ((v >= 'A' && v <= 'Z') || (v >= 'a' && v <= 'z')
                    || (v >= '0' && v <= '9')
                    || v == '-' || v == '.' || v == '_' || v == '~') {
                sb.append((char) v);
            } else {
                sb.append('%').append(HEX_DIGITS[(v >> 4) & 0xF]).append(HEX_DIGITS[v & 0xF]);
            }
        }
        return sb.toString();
    }
}
