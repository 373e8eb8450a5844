/*
 * Holds a habit with a pointer id, start and end coordinates, and a scale.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.HabitV2Bean;

public final class HabitProgress2 {
    public HabitV2Bean habit;
    public int pointerId;
    public float startX, startY;
    public float endX, endY;
    public float scale;
}
