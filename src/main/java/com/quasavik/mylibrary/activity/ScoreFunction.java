package com.quasavik.mylibrary.activity;

import java.util.function.ToIntFunction;

/**
 * The points a bill gives its class in BillAddActivity's class guess (kind 0 within the hour window,
 * kind 1 over all bills): one vote per bill, so a class's sum is its bill count and wins when it
 * holds at least half of them.
 */
public final class ScoreFunction implements ToIntFunction<Object> {
    public final int kind;

    public ScoreFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public int applyAsInt(Object bill) {
        return 1;
    }
}
