/*
 * Single-method callback, execute, with no arguments and no result.
 */
package com.quasavik.mylibrary.pop;

public interface RefreshCallback2 {
    void execute();
}
