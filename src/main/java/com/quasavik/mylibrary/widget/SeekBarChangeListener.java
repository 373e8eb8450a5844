package com.quasavik.mylibrary.widget;

/**
 * Receives the direction of a seek: true forward, false back.
 */
public interface SeekBarChangeListener {
    void onSeekChange(boolean value);
}
