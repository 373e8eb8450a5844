/*
 * Supplies one BiFunction for summing two boxed numbers; the kind passed to the constructor fixes
 * the numeric type used on every call.
 */
package com.quasavik.mylibrary.activity;

import java.math.BigDecimal;
import java.util.function.BiFunction;

/**
 * Adds two boxed values; {@code kind} selects whether they are added as BigDecimal, Double or Integer.
 */
public final class SumOperator implements BiFunction {
    /**
     * Kinds 5, 14–20 and 23 add Doubles; 7, 9, 12, 13, 22, 24 and any value above 24 or below 0
     * add Integers; every other kind adds BigDecimals.
     */
    public final int kind;

    public SumOperator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o, Object o2) {
        switch (kind) {
            case 0:
                // BigDecimal.add keeps the larger scale of the two, e.g. 1.50 + 1 gives 2.50 and
                // 1.5 + 2.25 gives 3.75.
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 1:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 2:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 3:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 4:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 5:
                // Double addition rounds in binary, e.g. 0.1 + 0.2 gives 0.30000000000000004,
                // while the BigDecimal kinds keep exact decimal sums.
                return Double.sum((Double) o, (Double) o2);
            case 6:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 7:
                // Integer.sum wraps on overflow, e.g. Integer.MAX_VALUE + 1 yields
                // Integer.MIN_VALUE.
                return Integer.sum((Integer) o, (Integer) o2);
            case 8:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 9:
                return Integer.sum((Integer) o, (Integer) o2);
            case 10:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 11:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 12:
                return Integer.sum((Integer) o, (Integer) o2);
            case 13:
                return Integer.sum((Integer) o, (Integer) o2);
            case 14:
                return Double.sum((Double) o, (Double) o2);
            case 15:
                return Double.sum((Double) o, (Double) o2);
            case 16:
                return Double.sum((Double) o, (Double) o2);
            case 17:
                return Double.sum((Double) o, (Double) o2);
            case 18:
                return Double.sum((Double) o, (Double) o2);
            case 19:
                return Double.sum((Double) o, (Double) o2);
            case 20:
                return Double.sum((Double) o, (Double) o2);
            case 21:
                return ((BigDecimal) o).add((BigDecimal) o2);
            case 22:
                return Integer.sum((Integer) o, (Integer) o2);
            case 23:
                return Double.sum((Double) o, (Double) o2);
            case 24:
                return Integer.sum((Integer) o, (Integer) o2);
            default:
                return Integer.sum((Integer) o, (Integer) o2);
        }
    }
}
