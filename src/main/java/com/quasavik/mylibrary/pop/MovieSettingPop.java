/*
 * Popup window for movie settings; its constructor only hands the context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Description : 电影设置弹窗
 */
public class MovieSettingPop extends BasePopupWindow {

    public static final int ZERO = 0;

    public MovieSettingPop(Context context) {
        super(context);
    }


}
