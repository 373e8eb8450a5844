/*
 * Day number with its list of events; the given list is stored, not copied.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

public final class DayGroup {
    public final int day;
    public final List events;

    public DayGroup(int day, ArrayList events) {
        this.day = day;
        this.events = events;
    }
}
