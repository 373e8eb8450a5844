/*
 * Mutable holder pairing a habit bean with the touch coordinates where it was hit.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.HabitV2Bean;

/**
 * 习惯及其触摸点坐标。
 */
public final class HabitTouchPoint {
    public HabitV2Bean habit;
    public float touchX;
    public float touchY;
}
