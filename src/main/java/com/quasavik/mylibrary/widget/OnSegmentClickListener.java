package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.BillTypeStat;

/**
 * Receives the bill stat of the tapped segment of SegmentedProportionView.
 */
public interface OnSegmentClickListener {
    void onSegmentClick(BillTypeStat stat);
}
