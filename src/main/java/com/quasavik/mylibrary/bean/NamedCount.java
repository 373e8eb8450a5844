/*
 * Mutable title and subtitle with an integer count defaulting to zero.
 */
package com.quasavik.mylibrary.bean;

public final class NamedCount {
    public String title;
    public String subtitle;
    public int count;
}
