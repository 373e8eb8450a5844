package com.quasavik.mylibrary.widget;

/**
 * What AltitudeMapView tells its host: the info card to show (or hide), and entering or leaving a
 * province.
 */
public interface AltitudeCallback {
    void showInfo(String title, String detail, boolean show);

    void onDrillDownChanged(boolean drilledDown);
}
