package com.google.android.material.internal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher whose three methods do nothing, for subclasses that override only the one they
 * need; kind is the number R8 gave the merged class and is not read.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    public final int kind;

    public SimpleTextWatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
