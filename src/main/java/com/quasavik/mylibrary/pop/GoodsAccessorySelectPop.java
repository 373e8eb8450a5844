/*
 * Holds a GoodsDetailListener for an accessory selection popup, which can be supplied under either
 * of two public fields. When the popup starts showing, the second field fills the first if the
 * first is still null.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class GoodsAccessorySelectPop extends BasePopupWindow {
    public static final int DEFAULT = 0;
    /** The name GoodsAccessorySelectPopListener reads (= DEFAULT). */
    public static final int DEFAULT_VALUE = DEFAULT;

    public GoodsDetailListener accessoryAdapter;
    /** accessoryAdapter under the name GoodsDetailPopHandler sets (taken in onShowing). */
    public GoodsDetailListener mOnAccessoryClickListener;
    public GoodsAccessorySelectPop(Context context) {
        super(context);

    }

    @Override
    public void onShowing() {
        super.onShowing();
        // A value already set in accessoryAdapter wins, so mOnAccessoryClickListener is only a
        // fallback.
        if (accessoryAdapter == null) accessoryAdapter = mOnAccessoryClickListener;
    }
}
