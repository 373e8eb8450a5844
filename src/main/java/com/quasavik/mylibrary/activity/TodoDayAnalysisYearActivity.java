/*
 * Shows one named to-do's record for a whole year as twelve month grids in a vertical list.
 * onCreate finds the layout views and reads the name, year and month from the intent. It then
 * calls loadYear, which queries the local store for that name and year, groups each record's
 * status by month and day, and hands twelve month groups to the adapter. The title and year fields
 * are shared state, so loadYear must run after they are set. The list is scrolled to the requested
 * month only after it has been filled.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SixViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ItemGroup2;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.TodoDayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

/**
 * 待办年度分析界面
 */
public class TodoDayAnalysisYearActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Default used when the intent has no "year" extra; loadYear then queries with the string "0".
     */
    public static final int UNSET_YEAR_VALUE = 0;
    public SixViewBinding binding;
    public MultiTypeAdapter5 adapter;
    public String title;
    /**
     * The year on display. loadYear reads it on every call, so it must be set before each call.
     */
    public int year;

    //加载年份数据
    public final void loadYear() {
        //年份设置
        ((TextView) binding.d).setText(new StringBuilder().append(year).append("年").toString());

        //适配器
        MultiTypeAdapter5 adapter = this.adapter;

        // The query takes the year as a string, built by appending an empty string to it, and the
        // title as the name filter.
        ArrayList<TodoDayBean> dbHabitDays = LocalDataUtils.queryTodoDaysByDateAndName(
                getApplicationContext(), new StringBuilder().append(year).append("").toString(), title);
        ArrayList habitGroups = new ArrayList<>();

        // 处理查询结果
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Maps month (1 to 12) to a map of day-of-month to stored status. All twelve months are
        // created up front, so dataMap.get(month) never returns null for any month from 1 to 12.
        Map<Integer, Map<Integer, Integer>> dataMap = new HashMap<>();
        for (int month = 1; month <= 12; month++) {
            dataMap.put(month, new HashMap<>());
        }

        for (TodoDayBean days : dbHabitDays) {
            try {
                // createTime must start with yyyy-MM-dd. A value that fails to parse throws, is
                // caught below, and that record is skipped. Only the month and day of the parsed
                // date are used.
                Date date = sdf.parse(days.getCreateTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                Map<Integer, Integer> daysMap = dataMap.get(month);
                // If two records fall on the same day, the one that comes later in the query
                // result overwrites the earlier.
                daysMap.put(day, days.getStatus());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Today's year, month and day decide which day blocks below are flagged as future.
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DATE);
        for (int month = 1; month <= 12; month++) {
            // 组装数据
            ArrayList<ScheduleBlock> rangeDate = new ArrayList<>();

            //前补充作用的天
            Object yearShange = (month < 10) ? (Object) ("0" + month) : (Object) Integer.valueOf(month);
            // Months below 10 get a leading zero, so month 3 gives "<year>-03" and month 11 gives
            // "<year>-11", a yyyy-MM string.
            String monthString = new StringBuilder().append(year).append("-").append(yearShange).toString();
            // The number returned for that yyyy-MM string sets how many placeholder blocks come
            // before day 1 of the month.
            int firstDayOfMonth = com.bumptech.glide.c_2.J(monthString);

            for (int i = 0; i < firstDayOfMonth; i++) {
                // Placeholder blocks carry day -1 and status 0 and are never flagged as future.
                rangeDate.add(new ScheduleBlock(-1, 0, false));
            }

            Calendar calendar = Calendar.getInstance();
            int targetYear = year;
            int targetMonth = month; // Note: Calendar months are 0-based
            // Calendar months are 0-based, hence month - 1. getActualMaximum then gives 28, 29, 30
            // or 31; for example, it gives 29 for February of a leap year.
            calendar.set(targetYear, targetMonth - 1, 1); // Set to the first day of the month
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            Map<Integer, Integer> daysMap = dataMap.get(month);

            for (int day = 1; day <= maxDay; day++) {
                int status = 0;
                if (daysMap.containsKey(day)) {
                    // Status 0 means there is no record for that day. A stored status of 1 becomes
                    // 2, and any other stored status becomes 1.
                    status = daysMap.get(day) == 1 ? 2 : 1;
                }

                // A day is future when its year is later than the current year, or the year
                // matches and the month is later, or the year and month match and the day is
                // later. With currentMonth 5 and currentDay 10, day 11 of month 5 is future and
                // day 10 is not.
                boolean isFuture = !(year <= currentYear && (year != currentYear || month <= currentMonth) && (year != currentYear || month != currentMonth || day <= currentDay));

                rangeDate.add(new ScheduleBlock(day, status, isFuture));
            }

            ItemGroup2 habitGroup = new ItemGroup2();
            // count holds the month number, and groups are added for months 1 to 12 in order, so
            // list position equals month - 1.
            habitGroup.count = month;
            habitGroup.items = rangeDate;
            habitGroups.add(habitGroup);
        }

        // Each call replaces the adapter's whole list with the twelve new groups.
        adapter.setList(habitGroups);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //沉浸状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()))
                .init();
        View view = getLayoutInflater().inflate(R.layout.activity_todo_day_analysis_year, null, false);
        // Each lookup that succeeds moves missingId on to the next id, so when a lookup returns
        // null, the exception below names the first view that was not found.
        int missingId = R.id.iv_close;
        ImageView closeView = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (closeView != null) {
            missingId = R.id.iv_last_date;
            ImageView lastDateView = (ImageView) g_2.findDescendantById(view, R.id.iv_last_date);
            if (lastDateView != null) {
                missingId = R.id.iv_next_date;
                ImageView nextDateView = (ImageView) g_2.findDescendantById(view, R.id.iv_next_date);
                if (nextDateView != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView listView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                    if (listView != null) {
                        missingId = R.id.tv_date;
                        TextView dateView = (TextView) g_2.findDescendantById(view, R.id.tv_date);
                        if (dateView != null) {
                            missingId = R.id.tv_title;
                            TextView titleView = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                            if (titleView != null) {
                                LinearLayout layout = (LinearLayout) view;
                                // The binding is built only after all six views are found. It must
                                // be stored before loadYear runs, because loadYear writes through
                                // its fields.
                                setContentView((binding = new SixViewBinding(layout, closeView, lastDateView, nextDateView,
                                        listView, dateView, titleView, 29)).getRoot());

                                //初始化适配器
                                RecyclerView recyclerView = (RecyclerView) binding.g;
                                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                                        RecyclerView.VERTICAL, false));
                                adapter = new MultiTypeAdapter5(21);
                                recyclerView.setAdapter(adapter);

                                //获取数据
                                title = getIntent().getStringExtra("name");
                                year = getIntent().getIntExtra("year", UNSET_YEAR_VALUE);
                                // Missing extras fall back to year 0 and month 1. month is used
                                // after loadYear fills the list to scroll to position month - 1,
                                // for example month 7 to position 6.
                                int month = getIntent().getIntExtra("month", 1);

                                //获取传递过来的 title
                                ((TextView) binding.h).setText(title);

                                //加载年份数据
                                loadYear();

                                //显示选中月份,滚动到对应位置显示
                                recyclerView.smoothScrollToPosition(month - 1);


                                //返回
                                HabitUtils.clicksOf((ImageView) binding.c)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new TodoDayAnalysisYearListener(this, 0));


                                //向前一年
                                HabitUtils.clicksOf((ImageView) binding.e)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new TodoDayAnalysisYearListener(this, 1));

                                //向后一年
                                HabitUtils.clicksOf((ImageView) binding.f)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new TodoDayAnalysisYearListener(this, 2));
                                // Normal exit. Execution only falls past the nested checks when a
                                // view is missing.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id that was not found into its resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
