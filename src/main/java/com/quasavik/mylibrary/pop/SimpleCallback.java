package com.quasavik.mylibrary.pop;

/**
 * A single action that takes no arguments and returns nothing.
 */
public interface SimpleCallback {
    void execute();
}
