/*
 * Adapts a two-argument callback to CalendarRoleYearActivity. In mode 0 it treats the first
 * argument as a String key and the second as a List. It then hands each list item, together with
 * that key and the list held in extra, to CalendarRoleYearFilter.
 */
package com.quasavik.mylibrary.activity;

import io.opentelemetry.context.Context;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Mode 0 filters each item list against its key (CalendarRoleYearActivity's groups by role);
 * other modes do nothing.
 */
public final class CalendarRoleYearConsumer implements BiConsumer {
    
    public final int mode;
    public final Object target;
    public final Object extra;

    @Override
    public final void accept(Object t, Object u) {
        int mode = this.mode;
        Object target = this.target;
        Object extra = this.extra;
        // Mode 0 needs target to be the activity, extra a List, t a String and u a List; any other
        // type throws ClassCastException. Other modes ignore both arguments.
        switch (mode){
            case 0 -> {
                CalendarRoleYearActivity activity = (CalendarRoleYearActivity) target;
                List tempAllMakeEventInfos = (List) extra;
                String key = (String) t;
                List items = (List) u;
                final int DEFAULT_ZERO = CalendarRoleYearActivity.DEFAULT_ZERO;
                items.forEach(new CalendarRoleYearFilter(activity, tempAllMakeEventInfos, key));
            }
    
            default -> {
            }
    
        }
        
    }
    
    public CalendarRoleYearConsumer(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }
}
