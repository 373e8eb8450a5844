/*
 * Holds the marked entries of one habit for a year and month, built from a comma-separated string.
 * The constructor splits and cleans that string, and getDay takes a two-character prefix from each
 * entry.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class HabitMonthBean implements Serializable {
    private String habitId;
    private List<String> dates;
    private int year;
    private int month;
    private boolean add;

    public HabitMonthBean(String habitId, int year, int month, String date) {
        this.habitId = habitId;
        this.year = year;
        this.month = month;
        // Null or empty input gives an empty list. Otherwise the split pieces are kept in order
        // and empty ones are dropped, so "05,,12," yields ["05", "12"].
        if (TextUtils.isEmpty(date)) {
            dates = new ArrayList<>();
        } else {
            dates = Arrays.stream(date.split(","))
                    .filter(HabitMonthBean::isNonEmpty)
                    .collect(Collectors.toList());
        }

    }

    public static boolean isNonEmpty(String s) {
        return !s.isEmpty();
    }

    public List<String> getDates() {
        if (dates == null) {
            dates = new ArrayList<>();
        }

        return dates;
    }

    /**
     * Builds a new list on each call. Each entry longer than two characters adds its first two
     * characters, so "0514" gives "05"; an entry of exactly two characters, such as "05", is
     * skipped.
     */
    public List<String> getDay() {
        if (dates == null || dates.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> s = new ArrayList<>();

        for (String date : dates) {
            if (date.length() > 2) {
                s.add(date.substring(0, 2));
            }
        }

        return s;
    }

    public String getHabitId() {
        return habitId;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }

    public void setHabitId(String habitId) {
        this.habitId = habitId;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
