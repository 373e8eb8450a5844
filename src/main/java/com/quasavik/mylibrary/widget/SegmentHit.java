package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.BillTypeStat;

/**
 * Horizontal span of one segment, linked to the bill stat it stands for.
 */
public final class SegmentHit {

    public float left;
    public float right;
    public BillTypeStat stat;
}
