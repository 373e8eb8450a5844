/*
 * Shows one day's schedule in a bottom popup. onCreate writes the date into tv_date and lists the
 * items in a vertical RecyclerView through an ItemAdapter built with the code 6. The date text and
 * the items are set only in the constructor.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 底部弹窗：显示某天的详细日程
 */
public class CalendarDaySchedulePop extends BottomPopupView {

    public final String dateText;                             // 日期描述文字
    public final List scheduleItems;         // 日程列表数据

    public CalendarDaySchedulePop(Context context,
                                  String dateText,
                                  ArrayList scheduleItems) {
        super(context);
        this.dateText = dateText;
        this.scheduleItems = scheduleItems;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_calendar_day_schedule;
    }

    @Override
    public final void onCreate() {
        // Marking the view selected is what lets a TextView with marquee ellipsizing scroll long
        // text.
        findViewById(R.id.tv_date).setSelected(true);
        // 显示日期
        ((TextView) findViewById(R.id.tv_date)).setText(dateText);
        // 初始化 RecyclerView
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 适配器
        ItemAdapter adapter = new ItemAdapter(6);
        recyclerView.setAdapter(adapter);

        // 设置数据
        adapter.setList(scheduleItems);
    }
}
