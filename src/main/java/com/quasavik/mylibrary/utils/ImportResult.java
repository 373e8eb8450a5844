/*
 * Mutable pair of a numeric result code and its message.
 */
package com.quasavik.mylibrary.utils;

public final class ImportResult {
    public int code;
    public String message;
}
