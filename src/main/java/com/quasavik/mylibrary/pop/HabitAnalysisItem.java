package com.quasavik.mylibrary.pop;

/**
 * One row of the habit analysis pop: a habit's title, its colour string and its check-ins.
 */
public final class HabitAnalysisItem {
    public final String title;
    public final String color;
    public final int count;

    public HabitAnalysisItem(String title, String color, int count) {
        this.title = title;
        this.color = color;
        this.count = count;
    }
}
