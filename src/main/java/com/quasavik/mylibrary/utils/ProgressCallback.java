/*
 * Receives current progress values, then one completion call.
 */
package com.quasavik.mylibrary.utils;

public interface ProgressCallback {
    void onUpdate(long current);
    void onComplete();
}
