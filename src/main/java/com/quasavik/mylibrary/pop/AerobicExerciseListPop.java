package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.GoodsCountCallback;

import razerdp.basepopup.BasePopupWindow;

/**
 * The aerobic exercise list. FitnessPlanActivityHandler gives it its layout, list adapter and the
 * callback that carries the plan activity and the weight; its actions and list listener read them.
 */
public class AerobicExerciseListPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public BaseQuickAdapter adapter;
    public GoodsCountCallback callback;

    public AerobicExerciseListPop(Context context) {
        super(context);
    }
}
