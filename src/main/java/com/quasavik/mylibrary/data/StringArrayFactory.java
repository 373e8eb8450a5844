/*
 * Allocates a String array of the requested length, as toArray(IntFunction) expects.
 */
package com.quasavik.mylibrary.data;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    @Override
    public final Object apply(int i) {
        return new String[i];
    }
}
