/*
 * Callback that receives a picked value as a String.
 */
package com.quasavik.mylibrary.pop;

public interface OnTextPickedListener {

    void onText(String s);
}
