/*
 * Holds two BeanMatchFilter values and a kind code as a CalendarTodoListener. Its body only stores
 * what the constructor receives.
 */
package com.quasavik.mylibrary.pop;

import app.adapter.BeanMatchFilter;
import adapter.CalendarTodoListener;

public final class TwoSidedListener implements CalendarTodoListener {
    public final int kind;
    public final BeanMatchFilter first;
    public final BeanMatchFilter second;

    public TwoSidedListener(BeanMatchFilter first, BeanMatchFilter second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
