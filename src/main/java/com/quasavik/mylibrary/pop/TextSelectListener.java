/*
 * Single-method callback through which a text string is delivered to the implementer.
 */
package com.quasavik.mylibrary.pop;

public interface TextSelectListener {
    void onText(String text);
}
