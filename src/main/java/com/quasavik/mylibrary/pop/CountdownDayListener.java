/*
 * Callback interface that receives one selected CountdownDayBean per call.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.CountdownDayBean;

// 定义倒计天日回调
public interface CountdownDayListener {
    void onDaySelected(CountdownDayBean countdownDayBean);
}
