/*
 * Receives either one submitted text or an original text together with its replacement.
 */
package com.quasavik.mylibrary.activity;

public interface TextInputCallback {
    void onTextSubmitted(String text);
    void onTextPairSubmitted(String originalText, String replacementText);
}
