/*
 * A popup with no content view or behaviour of its own; it only hands the context to the base
 * class.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class SearchUrlSettingPop extends BasePopupWindow {

    // 定义默认值常量

    public static final int DEFAULT_VALUE = 0;

    public SearchUrlSettingPop(Context context) {
        super(context);
    }
}
