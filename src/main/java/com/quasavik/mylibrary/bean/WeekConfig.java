package com.quasavik.mylibrary.bean;

import java.util.List;

public final class WeekConfig {
    public String title;
    public List items;
    public boolean showWeekNumbers;
    public boolean multiSelect;
    public boolean showToday;
    public int firstDayOfWeek;

    /**
     * Any negative value maps to 7; zero and positives pass unchanged.
     */
    public final int getFirstDayOfWeek() {
        return firstDayOfWeek < 0 ? 7 : firstDayOfWeek;
    }
}
