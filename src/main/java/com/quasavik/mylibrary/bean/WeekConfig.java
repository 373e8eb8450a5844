/*
 * Mutable week view settings with plain setters; only getFirstDayOfWeek changes a value on the way
 * out.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class WeekConfig {
    public String title;
    public List items;
    public boolean showWeekNumbers;
    public boolean multiSelect;
    public boolean showToday;
    /**
     * Defaults to 0, which the getter returns unchanged; only negative values are replaced.
     */
    public int firstDayOfWeek;

    /**
     * Negative values map to 7, so -1 reads as 7, while 0 and positive values pass through
     * unchanged.
     */
    public final int getFirstDayOfWeek() {
        return firstDayOfWeek < 0 ? 7 : firstDayOfWeek;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final void setShowWeekNumbers(boolean showWeekNumbers) {
        this.showWeekNumbers = showWeekNumbers;
    }

    public final void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public final void setShowToday(boolean showToday) {
        this.showToday = showToday;
    }

    public final void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }
}
