/*
 * Callback receiving the chosen option's position and label.
 */
package com.quasavik.mylibrary.pop;

public interface OptionListener {
    void onOptionSelected(int position, String label);
}
