package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.BillTypeStat;

/**
 * Point hit target for a bill stat; value is the sort key in comparator mode 2.
 */
public final class CircleHit {

    public BillTypeStat item;
    public float x;
    public float y;
    public float value;
}
