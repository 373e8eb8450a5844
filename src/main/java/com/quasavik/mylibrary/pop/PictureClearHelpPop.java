/*
 * Help popup whose constructor only passes the context to BasePopupWindow. It sets no layout or
 * listeners of its own.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class PictureClearHelpPop extends BasePopupWindow {
    /** 图片清理的说明弹窗。 */
    public PictureClearHelpPop(Context context) {
        super(context);
    }
}
