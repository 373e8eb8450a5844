/*
 * Immutable pair of a numeric code and its display label, with a getter for the code.
 */
package com.quasavik.mylibrary.bean;

public final class CodeLabel {
    public final int code;
    public final String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public final int getCode() {
        return code;
    }
}
