/*
 * Declares one callback, onText, that receives a selected string.
 */
package com.quasavik.mylibrary.pop;

public interface TextSelectCallback {
    void onText(String selectedText);
}
