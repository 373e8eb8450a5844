/*
 * Exposes a cookie's name, domain and path, plus an expiry check against a given date.
 */
package app.http;

import java.util.Date;

public interface Cookie {
    String getName();

    String getDomain();

    String getPath();

    boolean isExpired(Date date);
}
