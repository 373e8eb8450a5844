package com.quasavik.mylibrary.utils;

/**
 * Told when an update has finished.
 */
public interface UpdateListener {
    void onComplete();
}
