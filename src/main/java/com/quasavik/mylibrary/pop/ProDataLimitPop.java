/*
 * Bottom sheet shown for a data limit. It supplies the pop_pro_data_limit layout and, once
 * created, routes clicks on the OK button to PopActionListener4 with code 10.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class ProDataLimitPop extends BottomPopupView {
    public static final int DEFAULT_ZERO = 0;

    /** 数据上限提示弹窗。 */
    public ProDataLimitPop(Context context) {
        super(context);
    }

    /** 数据上限提示的实现布局。 */
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_pro_data_limit;
    }

    /** 绑定上限提示确认按钮。 */
    @Override
    public final void onCreate() {
        // throttleFirst passes one click per 300 ms window, so a quick double tap reaches the
        // listener once.
        HabitUtils.clicks(findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(this, 10));
    }
}
