/*
 * Callback for entered text, with a separate signal for clearing.
 */
package com.quasavik.mylibrary.pop;

public interface TextInputCallback {
    void onTextEntered(String st);

    void onClear();
}
