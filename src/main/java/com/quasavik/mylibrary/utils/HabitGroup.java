/*
 * Pairs a habit with a list of its entries.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.util.ArrayList;

public final class HabitGroup {
    public HabitV2Bean habit;
    public ArrayList entries;
}
