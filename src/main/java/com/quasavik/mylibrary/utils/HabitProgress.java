package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.HabitV2Bean;

/**
 * Mutable holder for one habit with a count and a float progress.
 */
public final class HabitProgress {
    public HabitV2Bean habit;
    public int count;
    public float progress;
}
