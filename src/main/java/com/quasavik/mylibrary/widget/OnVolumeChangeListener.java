package com.quasavik.mylibrary.widget;

/**
 * Receives VolumeDialView's rounded value, and whether the user moved it.
 */
public interface OnVolumeChangeListener {
    void onVolumeChanged(int value, boolean fromUser);
}
