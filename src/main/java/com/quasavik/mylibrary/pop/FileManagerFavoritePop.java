/*
 * Declares a popup window that passes its context straight to BasePopupWindow and exposes a public
 * listener field and a zero default index for callers.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.FileManagerFavoriteListener;

import razerdp.basepopup.BasePopupWindow;

public class FileManagerFavoritePop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;
    public FileManagerFavoriteListener listener;

    public FileManagerFavoritePop(Context context) {
        super(context);
    }
}
