/*
 * Popup for adding a progress visualization type. The constructor only hands the context to
 * BasePopupWindow and sets no layout.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class ProgressVisualizationAddTypePop extends BasePopupWindow {
    public static final int DEFAULT_ZERO = 0;

    /** 新增进度可视化类型的弹窗。 */
    public ProgressVisualizationAddTypePop(Context context) {
        super(context);
    }
}
