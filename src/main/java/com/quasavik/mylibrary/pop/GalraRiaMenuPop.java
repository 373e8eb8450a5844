package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Menu popup with only a constructor and a zero default constant.
 */
public class GalraRiaMenuPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public GalraRiaMenuPop(Context context) {
        super(context);
        // the rule's menu (tv_edit, tv_delete); the caller binds both
        setContentView(R.layout.pop_life_rule_menu);
    }
}
