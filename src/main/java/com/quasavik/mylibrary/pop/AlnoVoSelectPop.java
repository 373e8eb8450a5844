package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import app.ui.callback.MoodHomeClickHandler;
import razerdp.basepopup.BasePopupWindow;

/**
 * Picks a note of the "情绪回响" category. The mood home handler sets its layout, lists and
 * listener; notes holds the loaded NoteBeans and texts the strings the list adapter shows.
 */
public class AlnoVoSelectPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public List notes;
    public List<String> texts;
    public BaseQuickAdapter adapter;
    public MoodHomeClickHandler selectListener;

    public AlnoVoSelectPop(Context context) {
        super(context);
    }
}
