/*
 * Callback for saving, clearing or typing a year and month selection.
 */
package com.quasavik.mylibrary.pop;

public interface DataPickCallback {
    void onSave(String selectedYear, String selectedMonth);
    void onClear();
    void onInput(String year);
}
