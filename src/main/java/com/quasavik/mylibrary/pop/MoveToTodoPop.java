package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.fragment.tododay.TodoDayBatchCallback;

import razerdp.basepopup.BasePopupWindow;

public class MoveToTodoPop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;
    /**
     * These public fields are set by the caller after construction; the constructor sets none of
     * them.
     */
    public TodoDayBatchCallback fragment;
    public int position;
    public String title;

    public MoveToTodoPop(Context context) {
        super(context);

    }
}
