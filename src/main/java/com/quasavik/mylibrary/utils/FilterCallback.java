/*
 * Collects formatted dates for calendar entries that match a set of values, adding each one to a
 * shared results set. Mode 0 matches on the entry id and any other mode matches on the day of the
 * month.
 */
package com.quasavik.mylibrary.utils;

import app.disposal.HabitUtils;

import java.util.HashSet;
import java.util.Set;

public final class FilterCallback implements QuadIntConsumer {

    public final int mode;
    public final Set values;

    public final Set results;

    public FilterCallback(HashSet values, HashSet results, int mode) {
        this.mode=mode;
        this.values = values;
        this.results = results;
    }

    @Override
    public final void accept2(int year, int month, int day, int id) {
        // Suppose values holds {7}. Mode 0 then keeps every date whose id is 7, and other modes
        // keep only dates on the 7th. Results is a set, so a date that matches twice is stored
        // once.
        switch (mode){
            case 0:
                if (values.contains(id)) {
                    results.add(HabitUtils.formatDate(year, month, day));
                }
                break;
            default:
                if (values.contains(day)) {
                    results.add(HabitUtils.formatDate(year, month, day));
                }
                break;
        }

    }
}
