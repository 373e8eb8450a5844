package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.BillTypeStat;

/**
 * Hit point linked to the bill stat it stands for.
 */
public final class SegmentHit {

    public float x;
    public float y;
    public BillTypeStat item;
}
