/*
 * Callback interface with one no-argument method, onDismissed.
 */
package com.quasavik.mylibrary.pop;

public interface DismissCallback {
    void onDismissed();

}
