package com.quasavik.mylibrary.widget;

/**
 * The confirm listener of a SlideToConfirmView: told once the thumb has slid to the end.
 */
public interface WidgetEventMarker {
    void onConfirm();
}
