/*
 * Holds four strings. A null name, label or extra becomes an empty string, while value is kept as
 * given and may stay null.
 */
package com.quasavik.mylibrary.utils;

public final class StringQuad {
    public final String name;
    public final String label;
    public final String value;
    public final String extra;

    public StringQuad(String str, String str2, String str3, String str4) {
        if (str == null) {
            str = "";
        }
        this.name = str;
        if (str2 == null) {
            str2 = "";
        }
        this.label = str2;
        this.value = str3;
        if (str4 == null) {
            str4 = "";
        }
        this.extra = str4;
    }
}
