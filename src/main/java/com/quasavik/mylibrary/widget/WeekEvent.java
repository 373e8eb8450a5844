/*
 * Immutable event with a day, an hour position and a label; the constructor takes hourPosition
 * first, then day.
 */
package com.quasavik.mylibrary.widget;

public final class WeekEvent {

    public final int day;
    public final double hourPosition;
    public final String label;

    public WeekEvent(double hourPosition, int day, String label) {
        this.day = day;
        this.hourPosition = hourPosition;
        this.label = label;
    }
}
