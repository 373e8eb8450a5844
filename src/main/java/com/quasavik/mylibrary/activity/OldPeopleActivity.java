/*
 * Presents every module as a large icon and label on a three-column grid. onCreate builds one
 * LabelEntry per module and hands them to the adapter. A single OldPeopleCallback serves both taps
 * on grid items and the throttled close button.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelEntry;

import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The simple mode: every module as one large entry; OldPeopleCallback opens the tapped one. */
public class OldPeopleActivity extends AppCompatActivity {
    public MultiItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_old_people);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The grid uses three columns, so the 23 entries fill eight rows, with two entries in the
        // last one.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        adapter = new MultiItemAdapter(4);
        OldPeopleCallback callback = new OldPeopleCallback(this);
        // The same callback object is reused as the close-button subscriber below.
        adapter.setOnItemClickListener(callback);
        recyclerView.setAdapter(adapter);
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(callback);

        // labels and icons are parallel arrays, both 23 long. The entry at index i pairs labels[i]
        // with icons[i], so an insert in one array needs a matching insert in the other at the
        // same index.
        String[] labels = {"习惯", "动态", "图表", "待办", "情绪", "日程", "物品", "经期", "菜谱", "观影", "评价", "账本", "饮水",
                "饮食", "倒数日", "日待办", "联系人", "博主管理", "图标日历", "文件管理", "用药记录", "穿搭公式", "自我认知"};
        int[] icons = {R.drawable.icon_habit_small, R.drawable.icon_emotion, R.drawable.icon_chart, R.drawable.icon_todo,
                R.drawable.icon_mood, R.drawable.icon_calendar, R.drawable.icon_goods, R.drawable.icon_menstrual,
                R.drawable.icon_food, R.drawable.icon_movie, R.drawable.icon_evaluate, R.drawable.icon_pay, R.drawable.icon_water,
                R.drawable.icon_food, R.drawable.icon_date, R.drawable.icon_todo_day, R.drawable.icon_contact, R.drawable.icon_app,
                R.drawable.icon_calendar, R.drawable.icon_file_manager, R.drawable.icon_med, R.drawable.icon_clothing_matching,
                R.drawable.icon_self};
        ArrayList<LabelEntry> entries = new ArrayList<>();
        // The loop runs over labels.length, so icons must never be shorter than labels.
        for (int i = 0; i < labels.length; i++) {
            entries.add(new LabelEntry(labels[i], icons[i]));
        }
        adapter.setList(entries);
    }
}
