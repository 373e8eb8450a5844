package com.quasavik.mylibrary.widget;

/**
 * Receives taps on a WaterTimelineView row: the copy icon, the time, the name, and a long press.
 */
public interface OnEntryActionListener {
    void onCopy(WaterEntry entry);

    void onTimeEditRequested(WaterEntry entry);

    void onNameEditRequested(WaterEntry entry);

    void onEntryLongPressed(WaterEntry entry);
}
