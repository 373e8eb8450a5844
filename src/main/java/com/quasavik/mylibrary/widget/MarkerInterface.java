package com.quasavik.mylibrary.widget;

/**
 * Receives the index of the marker tapped on EmotionTimelineView.
 */
public interface MarkerInterface {
    void OnMarkerSelected(int position);
}
