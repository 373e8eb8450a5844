/*
 * Mutable pair of strings, both null until set.
 */
package com.quasavik.mylibrary.pop;

public final class TextPair {
    public String first;
    public String second;
}
