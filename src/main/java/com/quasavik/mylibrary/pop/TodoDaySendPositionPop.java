package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TodoDaySendPositionPop extends BasePopupWindow {
    public static final int defaultValue = 0;

    public TodoDaySendPositionPop(Context context, IndexSelectListener listener) {
        super(context);
        // The layout must be set before the findViewById calls below, because the four choice
        // views come from it.
        setContentView(R.layout.pop_todo_day_send_position);

        //置顶
        HabitUtils.clicks(findViewById(R.id.tv_top))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoPositionListener(this,listener,0));

        //第一个未完成
        HabitUtils.clicks(findViewById(R.id.tv_first_undone))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoPositionListener(this,listener,1));

        //移到重要事务底部
        HabitUtils.clicks(findViewById(R.id.tv_important_bottom))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoPositionListener(this,listener,2));

        //移到非重要事务底部
        HabitUtils.clicks(findViewById(R.id.tv_non_important_bottom))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TodoPositionListener(this,listener,3));
    }

}
