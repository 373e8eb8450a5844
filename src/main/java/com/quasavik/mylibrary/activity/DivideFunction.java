/*
 * Returns the second argument, cast to Integer, integer-divided by the divisor set at
 * construction; the first argument is cast but does not affect the result.
 */
package com.quasavik.mylibrary.activity;

import java.util.function.BiFunction;

public final class DivideFunction implements BiFunction {
    public final int divisor;

    public DivideFunction(int keepSeconds) {
        this.divisor = keepSeconds;
    }

    @Override
    public Object apply(Object total, Object v) {
        var u = (Integer) total;
        var p = WaterAnalysisActivity.DEFAULT_VALUE;
        return ((Integer)v) / divisor;
    }
}
