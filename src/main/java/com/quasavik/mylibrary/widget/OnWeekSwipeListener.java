/*
 * Single-method callback whose boolean argument says whether the change is to the next week.
 */
package com.quasavik.mylibrary.widget;

public interface OnWeekSwipeListener {
    void onChanged(boolean nextWeek);
}
