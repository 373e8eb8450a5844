package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDateGroup;
import com.quasavik.mylibrary.bean.TodoDayBean;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.adapter.TodoDateGroupAdapter;
import app.holder.AIMessageDebugBinding;
import storage.DateFormats;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import storage.TodoQueries;
import app.disposal.HabitUtils;

// 之前未完成代办
public class TodoDayNotFinishActivity extends AppCompatActivity {
    public static final int ZERO = 0;

    public AIMessageDebugBinding binding;
    public TodoDateGroupAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar with = ImmersionBar.with(this);
        with.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        with.init();
        View view = getLayoutInflater().inflate(R.layout.activity_todo_day_not_finish, null, false);
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_close)));
        }
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recycler_view)));
        }
        LinearLayout root = (LinearLayout) view;
        binding = new AIMessageDebugBinding(root, ivClose, recyclerView, 13);
        setContentView(root);

        // RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new TodoDateGroupAdapter();

        binding.recyclerView.setAdapter(adapter);

        // 获取数据
        SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
        // Rows come back by create_time and then by position. Because groupByDate appends beans in
        // iteration order, each day's group keeps that position order.
        Cursor cursor = helper.getReadableDatabase().query("todo_day",
                new String[]{"id", "name", "status", "priority", "label", "create_time", "position"},
                "create_time >= ?", new String[]{TodoQueries.minCreateTime()}, null, null,
                "create_time ASC, position ASC");
        List<TodoDayBean> datas = new ArrayList<>();
        // getColumnIndexOrThrow throws IllegalArgumentException if the query's column list and
        // these names ever diverge.
        while (cursor.moveToNext()) {
            datas.add(new TodoDayBean(
                    cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("label")),
                    cursor.getString(cursor.getColumnIndexOrThrow("create_time")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("position"))));
        }
        // All rows are copied into datas before the cursor and helper are closed, so nothing below
        // touches the database.
        cursor.close();
        helper.close();
        adapter.setList(groupByDate(datas));

        // throttleFirst drops any further taps within 300 ms of the first one, so a fast double
        // tap calls finish only once.
        HabitUtils.clicksOf(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> finish());
    }

    // 分组
    private ArrayList<TodoDateGroup> groupByDate(List<TodoDayBean> todoList) {
        // An empty input list returns this empty list unchanged.
        ArrayList<TodoDateGroup> target = new ArrayList<>();
        int currentYear = LocalDate.now().getYear();

        if (!todoList.isEmpty()) {
            // 使用 HashMap 进行分组
            Map<String, List<TodoDayBean>> result = new HashMap<>();

            for (TodoDayBean bean : todoList) {
                String createTime = bean.getCreateTime();
                // Rows with a null or blank create_time are skipped and never appear in any group.
                if (createTime == null || createTime.trim().isEmpty()) continue;
                // Only the text before the first space is used as the key, so a date followed by a
                // time groups by date alone; a value with no space is used whole.
                String[] split = createTime.split(" ");
                String datePart = split[0];

                // computeIfAbsent creates a day's list the first time that date text is seen;
                // later beans for the same date are appended in input order.
                result.computeIfAbsent(datePart, k -> new ArrayList<>()).add(bean);
            }

            // 使用 TreeMap 自动按日期升序排列
            Map<LocalDate, List<TodoDayBean>> sortedMap = new TreeMap<>();
            for (Map.Entry<String, List<TodoDayBean>> entry : result.entrySet()) {
                try {
                    // Keys that DATE_FORMATTER cannot parse are silently dropped together with all
                    // of their beans.
                    LocalDate date = LocalDate.parse(entry.getKey(), DateFormats.DATE_FORMATTER);
                    sortedMap.put(date, entry.getValue());
                } catch (Exception e) {
                    // ignore invalid date
                }
            }

            // 按日期创建 TodoDateGroup 列表
            for (Map.Entry<LocalDate, List<TodoDayBean>> entry : sortedMap.entrySet()) {
                LocalDate date = entry.getKey();
                List<TodoDayBean> group = entry.getValue();
                // getDayOfWeek().getValue() runs from 1 (Monday) to 7 (Sunday); subtracting 1
                // gives 0 for Monday up to 6 for Sunday, so a Sunday yields 6.
                int week = date.getDayOfWeek().getValue() - 1;
                int day = date.getDayOfMonth();

                TodoDateGroup dateGroup = new TodoDateGroup(week, day, group);

                // 当前年使用同年格式，否则使用完整日期格式
                String dateText = currentYear == date.getYear()
                        ? date.format(DateFormats.SAME_YEAR_FORMATTER)
                        : date.format(DateFormats.DATE_FORMATTER);
                // The label drops the year only when the date falls in the year read at the start
                // of this call; any other year uses the full DATE_FORMATTER text.
                dateGroup.showDate = dateText;
                target.add(dateGroup);
            }
        }

        return target;
    }
}
