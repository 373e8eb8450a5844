/*
 * Holds three tab labels whose highlight is switched by selectTab. tvTab1 to tvTab3 and listener
 * are public and are never assigned here, so they must be set elsewhere before selectTab runs.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiCallback;

import razerdp.basepopup.BasePopupWindow;

public class EmotionMorePop extends BasePopupWindow {
    public static final int ZERO = 0;

    public TextView tvTab1, tvTab2, tvTab3;
    public MultiCallback listener;

    public EmotionMorePop(Context context) {
        super(context);
    }

    /** 选中某个tab，其他tab恢复初始 */
    public final void selectTab(int index) {
        TextView[] tabs = {tvTab1, tvTab2, tvTab3};
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                // 选中样式：主色背景，白色文字
                tabs[i].setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                tabs[i].setTextColor(getContext().getColor(R.color.white));
            } else {
                // 初始样式：背景透明，原色文字
                tabs[i].setBackgroundColor(getContext().getColor(R.color.color_translate));
                tabs[i].setTextColor(getContext().getColor(R.color.color_title_3));
            }
        }
    }
}
