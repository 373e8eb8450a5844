package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.ListenerAdapter;

import razerdp.basepopup.BasePopupWindow;

/**
 * Lists the saved personal-information snapshots by date. A row's delete icon removes the
 * snapshot; callback then refreshes the screen that opened the popup.
 */
public class PersonalInformationHistoryPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public BaseQuickAdapter adapter;
    public ListenerAdapter callback;

    public PersonalInformationHistoryPop(Context context) {
        super(context);
    }
}
