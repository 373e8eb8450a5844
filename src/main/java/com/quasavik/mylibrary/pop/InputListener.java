package com.quasavik.mylibrary.pop;

/**
 * Delivers one entered value together with the key it belongs to.
 */
public interface InputListener {
    void onInput(String key, String value);
}
