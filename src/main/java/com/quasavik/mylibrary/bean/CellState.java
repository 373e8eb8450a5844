/*
 * Immutable calendar cell data: the day of month, whether it is today, and a count.
 */
package com.quasavik.mylibrary.bean;

public final class CellState {
    public final int day;
    public final boolean today;
    public final int count;

    public CellState(int day, boolean today, int count) {
        this.day = day;
        this.today = today;
        this.count = count;
    }
}
