/*
 * Sort key for CalendarWeekBean entries: it counts the weeks whose role and name match the entry,
 * using RoleNameMatcher kind 2. An entry that matches 3 weeks gets -3 and sorts ahead of one that
 * matches 1 week, which gets -1. Each call streams the whole weeks list, so sorting n entries
 * scans it n times.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.List;
import java.util.function.ToLongFunction;

public final class RoleYearCountFunction implements ToLongFunction {
    public final List weeks;
    public final CalendarRoleYearActivity activity;

    public RoleYearCountFunction(CalendarRoleYearActivity calendarRoleYearActivity, List list) {
        this.activity = calendarRoleYearActivity;
        this.weeks = list;
    }

    @Override
    public final long applyAsLong(Object obj) {
        CalendarWeekBean calendarWeekBean =
                (CalendarWeekBean) obj;
        int i = CalendarRoleYearActivity.DEFAULT_ZERO;
        this.activity.getClass();
        // Negated so that sorting by this key puts the most frequent entries first
        return -this.weeks.stream()
                .filter(
                        new RoleNameMatcher(calendarWeekBean.getRole(), calendarWeekBean.getName(), 2))
                .count();
    }
}
