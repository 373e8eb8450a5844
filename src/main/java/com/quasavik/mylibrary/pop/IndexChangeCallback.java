/*
 * Receives a new index through onIndexChanged(int).
 */
package com.quasavik.mylibrary.pop;

public interface IndexChangeCallback {

    void onIndexChanged(int index);
}
