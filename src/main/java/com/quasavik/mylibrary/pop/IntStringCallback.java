/*
 * Callback that reports a chosen position together with its text.
 */
package com.quasavik.mylibrary.pop;

public interface IntStringCallback {
    void onItemSelected(int position, String text);
}
