/*
 * Builds a new initial object each time get() is called, picking the type from the integer kind
 * fixed at construction. Kinds 0 to 11 give an empty insertion-ordered map, 12 the default time
 * zone, 13 and 14 a one-byte heap buffer, 15 the boxed integer zero, and any other value a new
 * SecureRandom.
 */
package com.quasavik.mylibrary.activity;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.function.Supplier;

import app.util.core.Errno;

// Supplies a fresh initial value chosen by kind.
public final class DefaultValueSupplier implements Supplier {

    /**
     * Final and set once, so one instance always yields the same kind of value; negative or
     * unlisted values fall to the default branch.
     */
    public final int kind;

    public DefaultValueSupplier (int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Every branch except the time zone and the boxed zero allocates a new object, so two
        // calls never share a returned map, buffer or random source.
        switch (kind) {
            default:
                return new SecureRandom();
            case 0:
                return new LinkedHashMap<>();
            case 1:
                return new LinkedHashMap<>();
            case 2:
                return new LinkedHashMap<>();
            case 3:
                return new LinkedHashMap<>();
            case 4:
                return new LinkedHashMap<>();
            case 5:
                return new LinkedHashMap<>();
            case 6:
                return new LinkedHashMap<>();
            case 7:
                return new LinkedHashMap<>();
            case 8:
                return new LinkedHashMap<>();
            case 9:
                return new LinkedHashMap<>();
            case 10:
                return new LinkedHashMap<>();
            case 11:
                return new LinkedHashMap<>();
            case 12:
                return TimeZone.getDefault();
            case 13:
                return ByteBuffer.allocate(1);
            case 14:
                return ByteBuffer.allocate(1);
            case 15:
                ThreadLocal errno = Errno.errno;
                return 0;
        }
    }
}
