package com.quasavik.mylibrary.pop;

import app.adapter.CalendarTodoAdapter;
import adapter.CalendarTodoListener;

public final class TwoSidedListener implements CalendarTodoListener {
    public final int kind;
    public final CalendarTodoAdapter first;
    public final CalendarTodoAdapter second;

    public TwoSidedListener(CalendarTodoAdapter first, CalendarTodoAdapter second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
