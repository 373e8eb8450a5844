package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.widget.WidgetMarkerT;

/**
 * A widget's listener that only hands its owner on, by kind: 23 the timeline canvas's pinch
 * (GestureScaleListener reads owner as the CalendarTimelineActivity that opens the day or month).
 */
public final class ActivityEventListener implements WidgetMarkerT {
    public final Object owner;
    public final int kind;

    public ActivityEventListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
