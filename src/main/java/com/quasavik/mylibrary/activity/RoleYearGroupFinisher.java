package com.quasavik.mylibrary.activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

/**
 * Finishes one role's group of CalendarRoleYearActivity (kind 0): the role's entries by task name
 * become the list of entries that CalendarRoleYearConsumer mode 0 walks.
 */
public final class RoleYearGroupFinisher implements Function<Object, Object> {
    public final CalendarRoleYearActivity activity;
    public final Collection weeks;
    public final int kind;

    public RoleYearGroupFinisher(CalendarRoleYearActivity activity, Collection weeks, int kind) {
        this.activity = activity;
        this.weeks = weeks;
        this.kind = kind;
    }

    @Override
    public Object apply(Object byName) {
        return new ArrayList<>(((Map) byName).values());
    }
}
