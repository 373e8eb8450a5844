/*
 * Mutable holder pairing one habit with an untyped list of items.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.util.ArrayList;

public final class HabitBundle {
    public HabitV2Bean habit;

    public ArrayList items;
}
