package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.BillTypeStat;

/**
 * Receives the bill stat of the tapped bubble of QuadrantChartView.
 */
public interface OnCircleClickListener {
    void onCircleClick(BillTypeStat stat);
}
