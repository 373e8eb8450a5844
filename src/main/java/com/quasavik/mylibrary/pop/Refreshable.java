/*
 * Declares a single no-argument refresh method for implementers to provide.
 */
package com.quasavik.mylibrary.pop;

public interface Refreshable {
    void refresh();
}
