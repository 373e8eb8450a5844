/*
 * Text with a mutable checked flag; getText returns an empty string when text is null.
 */
package com.quasavik.mylibrary.bean;

public final class SelectableText2 {
    public boolean checked;
    public final String text;

    public SelectableText2(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public final String getText() {
        String s = text;
        return s == null ? "" : s;
    }
}
