/*
 * Callback carrying an amount plus account, extra and time strings; onCountAdded just forwards to
 * onRecord.
 */
package com.quasavik.mylibrary.pop;

public interface DoubleStringCallback {
    void onRecord(double amount, String account, String extra, String time);

    /** GoodsCountAddClickHandler's name for onRecord. */
    default void onCountAdded(double amount, String account, String extra, String time) {
        onRecord(amount, account, extra, time);
    }
}
