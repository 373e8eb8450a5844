/*
 * ALPN handling through the standard SSLParameters API. configureTlsSocket writes the protocol
 * names onto the socket's parameters. selectProtocol reads back the negotiated protocol and maps
 * null, empty or unsupported results to null. SUPPORTS_ALPN is computed once in the static
 * initializer. It parses java.specification.version as a plain int and requires at least 9. When
 * the version is not a plain int, it checks instead whether SSLSocket has getApplicationProtocol.
 */
package tls;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import app.data2.AppDataUtils;
import platform.PlatformCompanion;

public final class Jdk9Platform extends Platform {
    public static final boolean SUPPORTS_ALPN;

    @Override
    public final void configureTlsSocket(SSLSocket sslSocket, String hostname, List protocols) {
        AppDataUtils.checkNotNullWithMessage(protocols, "protocols");
        // The parameters are written back with setSSLParameters so that the socket applies the new
        // protocol list.
        SSLParameters parameters = sslSocket.getSSLParameters();
        // toArray with an empty String array yields a String[] sized to the list.
        Object protocolArray = PlatformCompanion.protocolNames(protocols).toArray(new String[0]);

        parameters.setApplicationProtocols((String[]) protocolArray);
        sslSocket.setSSLParameters(parameters);
    }

    @Override
    public final String selectProtocol(SSLSocket sslSocket) {
        String protocol = null;
        try {
            String applicationProtocol = sslSocket.getApplicationProtocol();
            // Null and empty strings both become null, so callers see a single "no protocol"
            // value.
            if (applicationProtocol != null && !AppDataUtils.equalsNullSafe2(applicationProtocol, "")) {
                protocol = applicationProtocol;
            }
        } catch (UnsupportedOperationException e) {
        }

        // Socket implementations that don't override getApplicationProtocol throw
        // UnsupportedOperationException, and that case also returns null.
        return protocol;
    }


    static {
        String javaVersion = System.getProperty("java.specification.version");
        Integer parsedVersion = null;
        // Starts true and is cleared when the version is below 9, or, for an unparsable version,
        // when the method is missing.
        boolean isAlpnSupport = true;
        // Parses the version as a decimal int, leaving it null when it is not a plain number
        parse: {
            if (javaVersion != null) {
                AppDataUtils.checkRadix(10);
                int length = javaVersion.length();
                if (length != 0) {
                    char firstChar = javaVersion.charAt(0);
                    // 48 is the character code of '0'. A first character below it can only be a
                    // sign; anything else ends the parse.
                    int firstCompare = AppDataUtils.compare(firstChar, 48);
                    // The bound is -Integer.MAX_VALUE for positive input and is widened to
                    // Integer.MIN_VALUE for a leading minus.
                    int limit = -2147483647;
                    int index;
                    boolean negative;
                    if (firstCompare < 0) {
                        // A lone "+" or "-" is not a number.
                        if (length == 1) {
                            break parse;
                        }
                        if (firstChar != '-') {
                            if (firstChar != '+') {
                                break parse;
                            }
                            index = 1;
                            negative = false;
                        } else {
                            limit = Integer.MIN_VALUE;
                            index = 1;
                            negative = true;
                        }
                    } else {
                        index = 0;
                        negative = false;
                    }
                    // The value is accumulated as a negative number to cover the full int range
                    int result = 0;
                    // This starts as the coarse bound Integer.MIN_VALUE / 36 and is tightened once
                    // to limit / 10 on the first breach. A result below it means multiplying by 10
                    // would overflow.
                    int limitBeforeMultiply = -59652323;
                    while (true) {
                        if (index >= length) {
                            // Negates back, so "17" accumulates 0, -1, -17 and yields 17.
                            parsedVersion = negative ? Integer.valueOf(result) : Integer.valueOf(-result);
                            break;
                        }
                        int digit = Character.digit((int) javaVersion.charAt(index), 10);
                        // A non-digit stops the parse with parsedVersion still null. For example,
                        // "1.8" stops at the dot and falls through to the reflection check.
                        if (digit < 0) {
                            break;
                        }
                        if (result < limitBeforeMultiply) {
                            if (limitBeforeMultiply != -59652323) {
                                break;
                            }
                            limitBeforeMultiply = limit / 10;
                            if (result < limitBeforeMultiply) {
                                break;
                            }
                        }
                        int shifted = result * 10;
                        // If the result is already this close to the limit, subtracting the digit
                        // would pass it, so the value is treated as overflowing.
                        if (shifted < limit + digit) {
                            break;
                        }
                        result = shifted - digit;
                        index++;
                    }
                }
            }
        }
        if (parsedVersion != null) {
            // For example, "8" clears support, while "9" and "11" keep it.
            if (parsedVersion.intValue() < 9) {
                isAlpnSupport = false;
            }
        } else {
            try {
                // Fallback for unparsable versions: support depends only on whether the method
                // exists.
                SSLSocket.class.getMethod("getApplicationProtocol");
            } catch (NoSuchMethodException e) {
                isAlpnSupport = false;
            }
        }

        SUPPORTS_ALPN = isAlpnSupport;
    }

}
