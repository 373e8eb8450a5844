/*
 * Carries a message plus an old and a new value, all final; the shorter constructors chain down to
 * the three-argument one.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class MovieEventBean implements Serializable {
    public static final String REFRESH = "refresh";
    public static final String REFRESH_MEDIA_TYPE = "refreshMediaType";
    public static final String REFRESH_CATEGORY = "refreshCategory";
    private final String message;
    private final String oldValue;
    private final String newValue;

    public MovieEventBean() {
        // Chains through the one-argument constructor, so the result is REFRESH with both values
        // empty.
        this(REFRESH);
    }

    public MovieEventBean(String message) {
        this(message, "", "");
    }

    public MovieEventBean(String message, String oldValue, String newValue) {
        this.message = message;
        // Null old or new values become empty strings, so getOldValue and getNewValue never return
        // null; message itself is stored unchecked.
        this.oldValue = oldValue == null ? "" : oldValue;
        this.newValue = newValue == null ? "" : newValue;
    }

    public String getMessage() {
        return message;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getOldValue() {
        return oldValue;
    }
}
