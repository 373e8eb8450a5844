/*
 * Declares a single action that takes no arguments and returns nothing, run through execute().
 */
package com.quasavik.mylibrary.pop;

public interface ExecutableTask {
    void execute();
}
