/*
 * Callback contract with one no-argument refresh method for its implementers.
 */
package com.quasavik.mylibrary.pop;

public interface RefreshCallback {
    void refresh();
}
