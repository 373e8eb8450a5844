/*
 * Callback receiving saved text and a selected position passed as a string.
 */
package com.quasavik.mylibrary.pop;

public interface SaveListener {
    void onSave(String text, String selectPosition);
}
