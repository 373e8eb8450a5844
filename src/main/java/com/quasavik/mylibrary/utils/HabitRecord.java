/*
 * Holds a habit together with a count and an index.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.HabitV2Bean;

public final class HabitRecord {
    public HabitV2Bean habit;  // 习惯对象
    public int count;
    public int index;
}
