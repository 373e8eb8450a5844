/*
 * Consumer applied to each CalendarWeekBean. It builds a RoleNameMatcher of kind 2 from the
 * keyword fixed at construction and the week bean's name, and counts how many entries of the roles
 * list pass it.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.List;
import java.util.function.Consumer;

public final class CalendarRoleYearFilter implements Consumer {
    public final CalendarRoleYearActivity activity;
    public final String keyword;
    public final List roles;

    public CalendarRoleYearFilter(CalendarRoleYearActivity calendarRoleYearActivity, List list, String str) {
        this.activity = calendarRoleYearActivity;
        this.roles = list;
        this.keyword = str;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        CalendarWeekBean calendarWeekBean = (CalendarWeekBean) obj;
        int i = CalendarRoleYearActivity.DEFAULT_ZERO;
        this.activity.getClass();
        String name = calendarWeekBean.getName();
        this.roles.stream().filter(new RoleNameMatcher(this.keyword, name, 2)).count();
    }
}
