package com.quasavik.mylibrary.utils;

/**
 * Told whenever the soft keyboard shows or hides.
 */
public interface KeyboardStateListener {
    void onKeyboardStateChanged(boolean visible);
}
