package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;

import razerdp.basepopup.BasePopupWindow;

public class GalraRiaLogInputPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public EditText nameInput;
    public EditText noteInput;
    public EditText scoreInput;
    public TextView[] levelViews;

    public boolean active;

    public GalraRiaLogInputPop(Context context) {
        super(context);
    }

    /**
     * Empty, blank or non-integer text reads as 0, and so does a value beyond int range. "12"
     * gives 12, while "abc" gives 0, the same as an entered 0.
     */
    public final int getScore() {
        String text = CommonHelper.getTrimmedText(scoreInput);
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * levelViews must hold at least five views. Only level 1..5 gets one highlighted view. Any
     * other level turns all five gray.
     */
    public final void highlightLevel(int level) {
        for (int i = 0; i < 5; i++) {
            TextView tv = levelViews[i];
            if (level >= 1 && level <= 5 && i + 1 == level) {
                tv.setBackgroundColor(getContext().getColor(R.color.color_blue));
            } else {
                tv.setBackgroundColor(getContext().getColor(R.color.color_gray));
            }
        }
    }
}
