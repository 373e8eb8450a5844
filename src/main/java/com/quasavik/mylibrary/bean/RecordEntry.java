/*
 * Mutable title and subtitle with an integer count defaulting to zero.
 */
package com.quasavik.mylibrary.bean;

public final class RecordEntry {
    public int count;
    public String subtitle;
    public String title;
}
