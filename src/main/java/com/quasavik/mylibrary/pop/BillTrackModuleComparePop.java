/*
 * Holds a twelve-entry colour palette for a compare popup whose constructor only passes its
 * Context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * 模块证券对比
 */
public class BillTrackModuleComparePop extends BasePopupWindow {

    /**
     * Both names refer to one mutable array, so a change made through either is seen through the
     * other.
     */
    public static final int[] COLOR_PALETTE = {
            -16745729,
            -50384,
            -10038068,
            -13200,
            -11291790,
            -27392,
            -5287202,
            -10987818,
            -53931,
            -10827526,
            -11740828,
            -38037,
    };

    /** The same palette under the name BillTrackListener reads. */
    public static final int[] colorPalette = COLOR_PALETTE;

    public BillTrackModuleComparePop(Context context) {
        super(context);
    }

}
