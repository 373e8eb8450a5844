package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * 更多功能菜单弹窗
 */
public class TodoMorePop extends BasePopupWindow {
    public TodoMorePop(Context context) {
        super(context);
    }

    public static final int DEFAULT_FLAG = 0;

    public TextView firstTab, secondTab, thirdTab, fourthTab, fifthTab;

    public TodoListener menuHost;

    /**
     * Only thirdTab, fourthTab and fifthTab take part. Index 0, 1 and 2 highlight them in that
     * order with the filled background and white text, and any other index, such as -1, resets all
     * three.
     */
    public final void selectTab(int index) {
        TextView[] tabs = {thirdTab, fourthTab, fifthTab};

        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                tabs[i].setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                tabs[i].setTextColor(getContext().getColor(R.color.white));
            } else {
                tabs[i].setBackgroundColor(getContext().getColor(R.color.color_translate));
                tabs[i].setTextColor(getContext().getColor(R.color.color_title_3));
            }
        }
    }
}
