/*
 * Single-method callback that hands an input text string to its implementer.
 */
package com.quasavik.mylibrary.pop;

public interface TextConfirmListener {
    void onText(String input);
}
