package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.MoneyEntry;

/**
 * Money-entry hit target; value is the sort key in comparator mode 0.
 */
public final class HitCircle {

    public MoneyEntry item;
    public float left;
    public float top;
    public float value;
}
