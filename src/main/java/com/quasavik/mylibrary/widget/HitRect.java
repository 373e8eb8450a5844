/*
 * Pairs a rectangle with the bill stat it stands for.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.RectF;

import com.quasavik.mylibrary.bean.BillTypeStat;

public final class HitRect {

    public RectF rect;
    public BillTypeStat stat;
}
