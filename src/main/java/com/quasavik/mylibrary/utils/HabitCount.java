package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.HabitV2Bean;

/**
 * Mutable holder for one habit with a count and a total.
 */
public final class HabitCount {
    public HabitV2Bean habit;
    public int total;
    public int count;
}
