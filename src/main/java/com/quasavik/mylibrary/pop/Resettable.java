/*
 * Callback with no arguments, run through execute.
 */
package com.quasavik.mylibrary.pop;

public interface Resettable {
    void execute();
}
