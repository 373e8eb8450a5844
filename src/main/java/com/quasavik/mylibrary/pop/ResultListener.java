/*
 * Callback returning a chosen name along with a color string.
 */
package com.quasavik.mylibrary.pop;

public interface ResultListener {
    void onResult(String name, String color);
}
