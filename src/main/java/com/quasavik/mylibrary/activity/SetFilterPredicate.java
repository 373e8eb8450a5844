package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.Set;
import java.util.function.Predicate;

/** Keeps the items whose key is in the set, by kind: 3 a week entry by its role (CalendarRoleYearActivity). */
public final class SetFilterPredicate implements Predicate<Object> {
    public final Set set;
    public final int kind;

    public SetFilterPredicate(Set set, int kind) {
        this.set = set;
        this.kind = kind;
    }

    @Override
    public boolean test(Object obj) {
        return set.contains(((CalendarWeekBean) obj).getRole());
    }
}
