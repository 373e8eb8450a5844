/*
 * A plain mutable holder that pairs a title with its content.
 */
package com.quasavik.mylibrary.activity;

public final class StringPair {
    public String title;
    public String content;
}
