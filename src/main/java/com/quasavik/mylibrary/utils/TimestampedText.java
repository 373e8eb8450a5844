/*
 * Pairs a string with its creation time, in epoch milliseconds.
 */
package com.quasavik.mylibrary.utils;

public final class TimestampedText {
    public final String text;
    public final long createdAt = System.currentTimeMillis();

    public TimestampedText(String str) {
        this.text = str;
    }
}
