/*
 * Popup window built from a context that only carries a `GoodsAdapter` and a
 * `GoodsFavoriteListener` as public fields, neither assigned in this class.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.GoodsFavoriteListener;

import app.adapter.GoodsAdapter;
import razerdp.basepopup.BasePopupWindow;

public class GoodsFavoritePop extends BasePopupWindow {
    public GoodsAdapter goodsAdapter;
    public GoodsFavoriteListener favoriteListener;
    public GoodsFavoritePop(Context context) {
        super(context);
    }
}
