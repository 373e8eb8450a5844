/*
 * Single-method callback: execute runs an action with no input and no result.
 */
package com.quasavik.mylibrary.pop;

public interface PopConfirmListener {
    void execute();
}
