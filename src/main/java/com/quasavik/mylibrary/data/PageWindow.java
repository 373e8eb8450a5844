/*
 * Mutable pair of integer limit and offset values.
 */
package com.quasavik.mylibrary.data;

public final class PageWindow {
    public int limit;
    public int offset;
}
