package com.quasavik.mylibrary.activity;

import android.view.View;

// 根据 mode 跳转到相应功能入口
public final class MainClickListener implements View.OnClickListener {
    // 标记当前监听器对应哪个按钮
    public final int mode;
    // 持有外部类实例的引用
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any mode outside 0 to 5, including negative ones, falls into default and opens the bill
        // screen. A new entry therefore needs its own case.
        switch (mode) {
            case 0: {
                // 每日待办入口
                boolean isForeground = MainActivity.isForeground;
                TodoDayActivity.start(activity);
                return;
            }
            case 1: {
                // todo入口
                boolean isForeground = MainActivity.isForeground;
                TodoActivity.start(activity);
                return;
            }
            case 2: {
                // 习惯入口
                boolean isForeground = MainActivity.isForeground;
                HabitActivity2.start(activity);
                return;
            }
            case 3: {
                // 物品入口
                boolean isForeground = MainActivity.isForeground;
                GoodsActivity.start(activity);
                return;
            }
            case 4: {
                // 倒数日界面
                boolean isForeground = MainActivity.isForeground;
                CountdownDayActivity.start(activity);
                return;
            }
            case 5: {
                // 卡片笔记
                boolean isForeground = MainActivity.isForeground;
                CardNoteActivity.start(activity);
                return;
            }
            default: {
                // 账单入口
                boolean isForeground = MainActivity.isForeground;
                BillActivity.start(activity);
                return;
            }
        }
    }
}
