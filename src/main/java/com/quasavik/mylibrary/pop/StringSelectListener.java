/*
 * Callback that receives the name chosen in a string selection.
 */
package com.quasavik.mylibrary.pop;

public interface StringSelectListener {
    void onStringSelected(String selectedName);
}
