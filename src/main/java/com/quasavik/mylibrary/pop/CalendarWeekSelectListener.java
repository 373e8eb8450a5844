/*
 * Callback for a chosen calendar week, receiving the week bean, its index and a weight value.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

public interface CalendarWeekSelectListener {

    void onWeekSelected(
        CalendarWeekBean weekBean,
        int weekIndex,
        double weight
    );
}
