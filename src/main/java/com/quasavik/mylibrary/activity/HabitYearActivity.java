/*
 * Shows one habit's check-ins for the current calendar year as twelve monthly rows. onCreate reads
 * the habit passed in the intent and loads that habit's habit_month rows for this year from the
 * database. It fills in a placeholder row for every month that has no record, scales the adapter
 * by the highest check-ins made on a single day, and scrolls to the current month. showTimePicker
 * opens a 24-hour time dialog for one date and hands the picked time, together with the row bean
 * and position, to HabitTimeSetListener. maxDailyCount supplies the scale value.
 */
package com.quasavik.mylibrary.activity;
import app.disposal.HabitUtils;

import android.app.TimePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import adapter.HabitYearAdapter;
import bindings.HabitYearBinding;
import util.CalendarUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public class HabitYearActivity extends AppCompatActivity {
    public HabitYearBinding binding;
    public HabitYearAdapter adapter;
    public HabitV2Bean habit;
    /**
     * The Calendar is created with the activity, so the year for the query and the month for the
     * scroll both come from that moment.
     */
    public final Calendar calendar = Calendar.getInstance();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件
        View root = getLayoutInflater().inflate(R.layout.activity_habit_year, null, false);
        ImageView ivBack = (ImageView) requireView(root, R.id.iv_back);
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recycler_view);
        // This view is only checked for existence and not kept, so a layout without
        // tv_completion_rate still fails here.
        requireView(root, R.id.tv_completion_rate);
        TextView tvCount = (TextView) requireView(root, R.id.tv_count);
        TextView tvTitle = (TextView) requireView(root, R.id.tv_title);
        LinearLayout layout = (LinearLayout) root;
        binding = new HabitYearBinding(layout, ivBack, recyclerView, tvCount, tvTitle, 1);
        setContentView(layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        // 获取数据
        habit = (HabitV2Bean) getIntent().getSerializableExtra("bean");

        // 标题
        binding.tvTitle.setText(habit.getTitle());

        //缓存颜色 是否多次打卡
        final String color = habit.getColor();
        final boolean multiple = habit.getMultiple() == 1;

        // 打卡点击事件
        ItemListener listener = new ItemListener(this, 10);

        // 构建适配器
        adapter = new HabitYearAdapter(R.layout.item_habit_year,null);
        // A starting maxCount of 1 keeps the adapter on a non-zero scale until the real value is
        // set after the query.
        adapter.maxCount = 1;
        adapter.color = color;
        adapter.multiple = multiple;
        adapter.listener = listener;
        adapter.calendarInfo = CalendarUtils.getCalendarInfo();
        binding.recyclerView.setAdapter(adapter);

        // 查询月数据
        int year = calendar.get(Calendar.YEAR);
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "habit_id = ? AND year = ?";

        // The year is passed as a string bind argument, so the query matches rows for this habit
        // id and the current year only.
        String[] selectionArgs = {habit.getId(), String.valueOf(year)};

        Cursor cursor = db.query(
                "habit_month",
                new String[]{"habit_id", "year", "month", "date"},
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // 查询所有数据
        List<HabitMonthBean> monthList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("habit_id"));
            int yearcolumn = cursor.getInt(cursor.getColumnIndexOrThrow("year"));
            int month = cursor.getInt(cursor.getColumnIndexOrThrow("month"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            monthList.add(new HabitMonthBean(id, yearcolumn, month, date));
        }
        // The cursor is closed before its helper, after every row has been copied into beans.
        cursor.close();
        dbHelper.close();

        // 构建新集合确保所有月都存在
        List<HabitMonthBean> fullMonthList = new ArrayList<>();

        // 创建Map以便快速查找
        Map<Integer, HabitMonthBean> monthMap = new HashMap<>();
        for (HabitMonthBean bean : monthList) {
            // If a month has more than one row, the later row overwrites the earlier one in the
            // map, so only one bean per month is kept.
            monthMap.put(bean.getMonth(), bean);
        }

        // 添加1-12月数据（存在的用原有数据，不存在的创建新数据）
        for (int i = 1; i <= 12; i++) {
            if (monthMap.containsKey(i)) {
                fullMonthList.add(monthMap.get(i));
            } else {
                // Missing months get an empty date string and the add flag set, so the list always
                // holds exactly 12 rows in order January to December.
                HabitMonthBean host = new HabitMonthBean(habit.getId(), year, i, "");
                host.setAdd(true);
                fullMonthList.add(host);
            }
        }

        // 缓存使用过的最大值
        int maxCount = maxDailyCount(fullMonthList);
        // 最小为1
        adapter.maxCount = maxCount <= 0 ? 1 :maxCount;
        adapter.setList(fullMonthList);

        // 滚动到本月
        binding.recyclerView.scrollToPosition(calendar.get(Calendar.MONTH));

        // 关闭页面
        HabitUtils.clicks(binding.ivBack).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new listener.DebugClickListener(this, 9));

    }

    // 给每天打卡的时间
    public static void showTimePicker(HabitYearActivity monthYearActivity, String dateStr, HabitMonthBean bean, int position) {

        // 打开时间选择弹窗
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // The dialog opens at the current hour and minute and uses the 24-hour format, since the
        // last argument is true.
        TimePickerDialog timePickerDialog = new TimePickerDialog(monthYearActivity,
                new HabitTimeSetListener(monthYearActivity, dateStr, bean, position),
                hour,
                minute,
                true);
        timePickerDialog.show();
    }

    // 求集合中，每天打卡的次数的最大值
    public static int maxDailyCount(List<HabitMonthBean> habitMonths) {
        // 存储所有月份中每天打卡的最大次数
        int overallMax = 0;

        // 遍历每个月份
        for (HabitMonthBean month : habitMonths) {
            // 获取该月的打卡日期列表
            List<String> days = month.getDay();

            // 统计该月每天的打卡次数
            Map<String, Integer> dayCounts = new HashMap<>();

            // 遍历该月的所有打卡日期
            for (String day : days) {
                // 更新当天的打卡次数
                dayCounts.put(day, dayCounts.getOrDefault(day, 0) + 1);
            }

            // 找到该月打卡次数最多的那天
            int monthMax = 0;
            for (int count : dayCounts.values()) {
                if (count > monthMax) {
                    monthMax = count;
                }
            }

            // 更新整体最大值
            if (monthMax > overallMax) {
                overallMax = monthMax;
            }
        }

        return overallMax;
    }

    // 查找必需的子控件 找不到时抛出异常
    private static View requireView(View root, int id) {
        View child = org.slf4j.helpers.g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
