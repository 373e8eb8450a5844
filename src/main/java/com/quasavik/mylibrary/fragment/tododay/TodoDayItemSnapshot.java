/*
 * Records one captured to-do row: its bitmap, its bounds in overlay coordinates, its live view and
 * its bean.
 */
package com.quasavik.mylibrary.fragment.tododay;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.quasavik.mylibrary.bean.TodoDayBean;

public final class TodoDayItemSnapshot {
    public Bitmap bitmap;
    public Rect bounds;
    public View view;
    public TodoDayBean todoDay;
}
