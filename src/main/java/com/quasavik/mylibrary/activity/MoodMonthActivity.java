/*
 * Shows a month calendar of recorded moods, where each day cell carries a count of moods per type
 * colour and blank cells come before the first day. onCreate reads the mood type list from extra
 * "beans", starts at the current year and month, and calls refreshMonth. The previous and next
 * arrows step month and year, wrapping between 1 and 12, and refresh again. refreshMonth queries
 * moods for a "yyyy-MM" key and groups them by date and colour. It then replaces the calendar
 * list, sets the title and clears the event list.
 */
package com.quasavik.mylibrary.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodMonthBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;

import app.adapter.MultiItemAdapter;
import app.adapter.MultiTypeAdapter4;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MoodMonthActivity extends AppCompatActivity {

    public SixViewBinding binding;

    public MultiItemAdapter dayAdapter;
    public MultiTypeAdapter4 eventAdapter;
    /**
     * Year and 1-based month (1 to 12) being shown; refreshMonth converts back to Calendar's
     * 0-based month with month - 1.
     */
    public int year;
    public int month;
    /**
     * 不会变
     */
    public int currentYear;
    /**
     * Mood types from the Intent; refreshMonth maps each mood's type id to a colour through this
     * list, so it must be set before the first refresh.
     */
    public ArrayList<MoodTypeBean> beans;

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_mood_month, null, false);
        ImageView ivClose = (ImageView) requireView(root, R.id.iv_close);
        ImageView ivLastDate = (ImageView) requireView(root, R.id.iv_last_date);
        ImageView ivNextDate = (ImageView) requireView(root, R.id.iv_next_date);
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recycler_view);
        RecyclerView recyclerViewMonth = (RecyclerView) requireView(root, R.id.recycler_view_month);
        TextView tvTitle = (TextView) requireView(root, R.id.tv_title);
        binding = new SixViewBinding((LinearLayout) root, ivClose, ivLastDate, ivNextDate, recyclerView,
                recyclerViewMonth, tvTitle, 18);
        setContentView(binding.getRoot());

        // 月份日历
        ((RecyclerView) binding.h).setLayoutManager(new GridLayoutManager(getApplicationContext(), 7));
        // The grid above has seven columns, so every seven entries of this adapter's list form one
        // row.
        dayAdapter = new MultiItemAdapter(6);
        dayAdapter.setOnItemChildClickListener(
                (holder, position, view) -> {
                });
        ((RecyclerView) binding.h).setAdapter(dayAdapter);

        // 一天中的事件
        ((RecyclerView) binding.g).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        eventAdapter = new MultiTypeAdapter4(9);
        ((RecyclerView) binding.g).setAdapter(eventAdapter);

        beans = (ArrayList<MoodTypeBean>) getIntent().getSerializableExtra("beans");
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
        month = now.get(Calendar.MONTH) + 1;
        currentYear = year;

        // Runs after beans is read because refreshMonth iterates it.
        refreshMonth();


        HabitUtils.clicks((ImageView) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> finish());
        // 上个月
        HabitUtils.clicks((ImageView) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // January wraps to December of the previous year; otherwise only the month
                    // drops.
                    if (month == 1) {
                        month = 12;
                        year--;
                    } else {
                        month--;
                    }
                    refreshMonth();
                });
        // 下个月
        HabitUtils.clicks((ImageView) binding.f).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // December wraps to January of the next year; otherwise only the month rises.
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                    refreshMonth();
                });
    }

    @SuppressLint("SetTextI18n")
    public final void refreshMonth() {
        // 本月的心情
        String yyyy_mm;
        // Zero-pads the month so the key is always yyyy-MM; month 3 becomes "03", month 11 stays
        // "11".
        if (month < 10) {
            yyyy_mm = year + "-" + "0" + month;
        } else {
            yyyy_mm = year + "-" + month;
        }
        ArrayList<MoodBean> moodBeans1 = AppDataUtils.getMoodsByMonth(
                getApplicationContext(),
                yyyy_mm
        );
        HashMap<Integer, MoodTypeBean> typeMap = new HashMap<>();
        for (MoodTypeBean bean : beans) {
            typeMap.put(bean.getId(), bean);
        }

        // 日历数据
        ArrayList<MoodMonthBean> dayBeans = new ArrayList<>();
        // 月初的空白占位
        int week = c_2.J(yyyy_mm);

        // Adds week blank cells, each with an empty date and empty counts, before the first day.
        for (int dayIndex = 0; dayIndex < week; dayIndex++) {
            dayBeans.add(new MoodMonthBean("", new HashMap<>()));
        }
        int year1 = year;
        int month1 = month;
        // Formats cell keys as yyyy-MM-dd, the same shape as the first ten characters taken from
        // each mood's date below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 获取当月的天数
        Calendar calendar = Calendar.getInstance();
        // Sets day 1 with the 0-based month so getActualMaximum returns that month's length, e.g.
        // 29 for February in a leap year.
        calendar.set(year1, month1 - 1, 1);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 每天各颜色的次数，key 是日期
        LinkedHashMap<String, Map<String, Integer>> monthColorCount = new LinkedHashMap<>();
        // 遍历该月的每一天
        for (int day = 1; day <= lastDay; day++) {
            // Every day is pre-filled in insertion order, so days with no moods still get a cell
            // and the LinkedHashMap keeps date order.
            calendar.set(year1, month1 - 1, day);
            String date = dateFormat.format(calendar.getTime());
            monthColorCount.put(date, new HashMap<>());
        }

        // 当前月份的数据进行分类
        for (MoodBean bean : moodBeans1) {
            // substring(0, 10) throws StringIndexOutOfBoundsException if the stored date is
            // shorter than ten characters.
            String date = bean.getDate().substring(0, 10); // 获取日期部分（yyyy-MM-dd）

            int type = bean.getType();
            MoodTypeBean moodTypeBean = typeMap.get(type);
            // Moods whose type is not in beans are left out of the colour counts.
            if (moodTypeBean == null) continue;
            String color = moodTypeBean.getColor();

            // Dates not among the pre-filled days are ignored instead of adding cells.
            if (monthColorCount.containsKey(date)) {
                Map<String, Integer> colorCount = monthColorCount.get(date);
                // Counts by colour string, so two types sharing a colour merge into one count.
                colorCount.put(color, colorCount.getOrDefault(color, 0) + 1);
            }
        }
        // 按照日期顺序填充
        for (HashMap.Entry<String, Map<String, Integer>> entry : monthColorCount.entrySet()) {
            dayBeans.add(new MoodMonthBean(entry.getKey(), entry.getValue()));
        }
        // Replaces the whole list, blank cells first, then one cell per day.
        dayAdapter.setList(dayBeans);

        // 设置标题
        if (year == currentYear) {
            ((TextView) binding.d).setText(month + "月");
        } else {
            ((TextView) binding.d).setText(year + "年" + month + "月");
        }
        // 清空当天事件
        eventAdapter.setList(new ArrayList<>());
    }

    /**
     * 查找子视图，找不到时抛出异常
     */
    private static View requireView(View root, int id) {
        // Returns the matching descendant, or throws NullPointerException with the resource name
        // so a layout mismatch fails during onCreate.
        View child = g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
