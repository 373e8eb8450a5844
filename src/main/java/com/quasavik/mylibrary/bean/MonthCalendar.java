/*
 * Models one month as its day numbers, from 1 to the month's length, plus a map from day to tags.
 * tagDates fills the map from date keys, and getCells turns both into a Monday-first grid, reading
 * the map at call time.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MonthCalendar {
    public final int year;
    public final int month;
    public final ArrayList days;
    public final HashMap tagsByDay;

    public MonthCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        this.days = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        // Here month runs from 1 and Calendar months run from 0, hence month - 1; for example
        // 2024, 2 gives 29 days.
        calendar.set(year, month - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= daysInMonth; i++) {
            days.add(i);
        }
        this.tagsByDay = new HashMap();
    }

    public final ArrayList getCells() {
        ArrayList cells = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // Number of empty leading cells for a Monday-first week
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // DAY_OF_WEEK Sunday=1 gives (1+5)%7=6 blanks and Monday=2 gives 0; each blank has day -1
        // and no tags.
        for (int i = 0; i < offset; i++) {
            cells.add(new CountedList(-1, new ArrayList()));
        }
        Iterator it = days.iterator();
        while (it.hasNext()) {
            int day = (Integer) it.next();
            List tags = (List) tagsByDay.getOrDefault(day, new ArrayList());
            cells.add(new CountedList(day, tags));
        }
        return cells;
    }

    public final void tagDates(String tag, Set dates) {
        Iterator it = days.iterator();
        while (it.hasNext()) {
            int day = (Integer) it.next();
            // Keys are zero-padded, so 2024, 3, 5 gives 2024-03-05; dates written any other way
            // never match.
            String dateKey = String.format("%04d-%02d-%02d", year, month, day);
            if (dates.contains(dateKey)) {
                HashMap map = tagsByDay;
                if (!map.containsKey(day)) {
                    map.put(day, new ArrayList());
                }
                // Skips a tag the day already has, so repeated calls add no duplicates.
                if (!((List) map.get(day)).contains(tag)) {
                    ((List) map.get(day)).add(tag);
                }
            }
        }
    }
}
