package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.MoneyEntry;

/**
 * Money-entry hit target; radius is the sort key in comparator mode 0.
 */
public final class HitCircle {

    public MoneyEntry entry;
    public float x;
    public float y;
    public float radius;
}
