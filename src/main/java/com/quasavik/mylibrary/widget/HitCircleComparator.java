/*
 * Raw comparator whose mode picks the element type; every mode sorts largest first, by radius or
 * by amount.
 */
package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.BillTypeStat;

import java.util.Comparator;

/**
 * 按 mode 选择比较对象类型，均按数值降序排序
 */
public final class HitCircleComparator implements Comparator {
    public final int mode;

    public HitCircleComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 0:
                // The arguments are swapped for descending order: radii 10 and 20 compare as 1, so
                // 20 sorts first. A mismatched type throws ClassCastException.
                return Float.compare(((HitCircle) b).radius, ((HitCircle) a).radius);
            case 2:
                return Float.compare(((CircleHit) b).radius, ((CircleHit) a).radius);
            case 1:
            default:
                return Double.compare(((BillTypeStat) b).amount, ((BillTypeStat) a).amount);
        }
    }
}
