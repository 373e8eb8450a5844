/*
 * Defines a popup window that only passes its context to BasePopupWindow and has no content view
 * or behaviour of its own.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * 笔记分类筛选弹窗。
 */
public class MarkdownCategoryFilterPop extends BasePopupWindow {

    //region 常量
    public static final int DEFAULT_VALUE = 0;
    //endregion

    //region 构造
    public MarkdownCategoryFilterPop(Context context
            ) {
        super(context);

    }
    //endregion
}
