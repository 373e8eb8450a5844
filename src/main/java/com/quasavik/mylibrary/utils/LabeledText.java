/*
 * Holds a label with its text, trimmed, where null text becomes empty; hasText is false for null
 * or whitespace-only input.
 */
package com.quasavik.mylibrary.utils;

import android.text.TextUtils;

public final class LabeledText {
    public String text;
    public String label;

    public LabeledText(String text, String label) {
        this.text = text == null ? ""
                : text.trim();
        this.label = label;
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(text);
    }
}
