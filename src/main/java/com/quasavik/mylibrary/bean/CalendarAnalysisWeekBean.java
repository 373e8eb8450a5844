/*
 * Holds a week's clock segments in a list that starts empty and is shared with callers.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.widget.ClockSegment;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarAnalysisWeekBean implements Serializable {
    private ArrayList<ClockSegment> data = new ArrayList<>();

    public CalendarAnalysisWeekBean() {
    }

    /**
     * Returns the live list, so callers add segments in place rather than replacing it.
     */
    public ArrayList<ClockSegment> getData() {
        return data;
    }
}
