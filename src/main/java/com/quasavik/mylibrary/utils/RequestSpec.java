/*
 * Holds a name and value with header and query maps in final fields. The two-argument form uses
 * empty unmodifiable maps; the four-argument form stores the raw maps as given, without copying or
 * type checks.
 */
package com.quasavik.mylibrary.utils;

import java.util.Collections;
import java.util.Map;

public final class RequestSpec {
    public final String name;
    public final String value;
    public final Map<String, Long> headers;
    public final Map<String, Double> query;

    public RequestSpec(String name, String value) {
        this(name, value, Collections.emptyMap(), Collections.emptyMap());
    }

    public RequestSpec(String name, String value, Map headers, Map query) {
        this.name = name;
        this.value = value;
        this.headers = headers;
        this.query = query;
    }
}
