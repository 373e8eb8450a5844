/*
 * Immutable wrapper around one label string, which may be null.
 */
package com.quasavik.mylibrary.bean;

public final class LabelBean {
    public final String label;

    public LabelBean(String label) {
        this.label = label;
    }
}
