package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.BillTypeStat;

/**
 * Circle hit target for a bill stat; radius is the sort key in comparator mode 2.
 */
public final class CircleHit {

    public BillTypeStat stat;
    public float centerX;
    public float centerY;
    public float radius;
}
