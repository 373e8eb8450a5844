package com.quasavik.mylibrary.pop;

/**
 * Receives a picked date range (start, end), or that it was cleared.
 */
public interface DateRangeListener {
    void onSave(String start, String end);

    void onCleared();
}
