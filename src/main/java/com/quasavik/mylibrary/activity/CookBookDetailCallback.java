/*
 * Holds a reference to the recipe detail activity as a PopMarker2 and declares no methods of its
 * own.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.PopMarker2;

/** 菜谱详情页的弹窗回调。 */
public final class CookBookDetailCallback implements PopMarker2 {
    public final CookBookDetailActivity activity;

    public CookBookDetailCallback(CookBookDetailActivity activity) {
        this.activity = activity;
    }
}
