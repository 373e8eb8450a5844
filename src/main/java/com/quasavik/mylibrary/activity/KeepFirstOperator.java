package com.quasavik.mylibrary.activity;

import java.util.function.BinaryOperator;

/**
 * Merge function that keeps the first of two values; the action tells which caller it serves.
 */
public final class KeepFirstOperator implements BinaryOperator {

    public final int action;

    public KeepFirstOperator(int action) {
        this.action = action;
    }

    /**
     * When two values collide, the first one is always kept and the later one is dropped. Nothing
     * is summed or replaced.
     */
    @Override
    public final Object apply(Object obj, Object obj2) {
        // Every branch returns the same thing. The action and the type comments only record which
        // caller uses which value type.
        switch (this.action) {
            case 0:
                // BigDecimal
                return obj;
            case 1:
                // BigDecimal
                return obj;
            case 2:
                // CalendarWeekBean
                return obj;
            case 3:
                // BigDecimal
                return obj;
            case 4:
                // BigDecimal
                return obj;
            case 5:
                // BigDecimal
                return obj;
            case 6:
                // Integer
                return obj;
            default:
                // BigDecimal
                return obj;
        }
    }
}
