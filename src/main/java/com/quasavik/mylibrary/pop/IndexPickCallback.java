/*
 * Callback interface that reports a picked int index together with a string.
 */
package com.quasavik.mylibrary.pop;

public interface IndexPickCallback {
    void onPick(int i, String str);
}
