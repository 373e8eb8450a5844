/*
 * Popup window for movie search; its constructor only hands the context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Description : 电影搜索弹窗
 */
public class MovieSearchPop extends BasePopupWindow {

    public static final int ZERO = 0;

    public MovieSearchPop(Context context) {
        super(context);
    }


}
