/*
 * Callback for a picked list item, reporting its position and selected text.
 */
package com.quasavik.mylibrary.pop;

public interface ResultCallback {
    void onItemPicked(int position, String selectedText);
}
