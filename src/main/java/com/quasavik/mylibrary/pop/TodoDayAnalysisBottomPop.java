package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.TodoDayBean;
import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import com.bumptech.glide.c_2;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TodoDayAnalysisBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;
    public int month;
    public int year;
    public String title;
    public int currentYear;
    public TextView dateView;
    public MultiTypeAdapter5 calendarAdapter;
    public List<TodoDayBean> dayList;

    public TodoDayAnalysisBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_analysis_bottom;
    }

    @Override
    public final void onCreate() {
        ((TextView) findViewById(R.id.tv_name)).setText(title);
        dateView = findViewById(R.id.tv_date);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Seven columns, so blank lead-in blocks followed by day blocks wrap into week rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        calendarAdapter = new MultiTypeAdapter5(20);
        recyclerView.setAdapter(calendarAdapter);
        updateCalendar();
        HabitUtils.clicks(findViewById(R.id.tv_date))
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new TodoDayAnalysisHandler(this, DEFAULT_VALUE));
        HabitUtils.clicks(findViewById(R.id.iv_last_date))
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new TodoDayAnalysisHandler(this,1));
        HabitUtils.clicks(findViewById(R.id.iv_next_date))
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new TodoDayAnalysisHandler(this, 2 ));
    }

    public static void nextMonth(TodoDayAnalysisBottomPop context) {
        // December rolls over to January of the next year; any other month just adds one, for
        // example 5 becomes 6 in the same year.
        if (context.month == 12) {
            context.month = 1;
            context.year = context.year + 1;
        } else {
            context.month = context.month + 1;
        }
        context.getData();
    }

    public static void previousMonth(TodoDayAnalysisBottomPop context) {
        // January rolls back to December of the previous year.
        if (context.month == 1) {
            context.month = 12;
            context.year = context.year - 1;
        } else {
            context.month = context.month - 1;
        }
        context.getData();
    }

    private void getData() {
        // The query key is the year, a dash and a two-digit month, so month 3 gives a key ending
        // in "-03".
        dayList = LocalDataUtils.queryTodoDaysByDateAndName(getContext(), (year + "-") + (month < 10 ? "0" + month : month), title);
        updateCalendar();
    }

    public final void updateCalendar() {
        // The label drops the year only when it equals the caller-set currentYear field, for
        // example "3月" instead of the year followed by "年3月".
        if (year == currentYear) {
            UiHelper.appendAndSetText(new StringBuilder(), month, "月", dateView);
        } else {
            UiHelper.appendAndSetText(new StringBuilder().append(year).append("年"), month, "月", dateView);
        }
        List<ScheduleBlock> firstCalendarItems = new ArrayList<>();
        //首行空白
        int weekDayOfFirst = c_2.J((year + "-") + (month < 10 ? "0" + month : month));
        for (int i = 0; i < weekDayOfFirst; i++) {
            // Each placeholder uses day -1 and no task, filling the first row before day 1.
            firstCalendarItems.add(new ScheduleBlock(-1, 0, false));
        }
        //每日以及是否有安排
        List<ScheduleBlock> secondCalendarItems = new ArrayList<>();
        // These locals hide the fields with the same names; the currentYear local below is taken
        // from today's date, not from the field.
        int year = this.year;
        int month = this.month;
        HashMap<Integer, Integer> daysWithTasks = new HashMap<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // dayList must not be null here. Records are keyed only by day of month, so the list
        // should hold just this month's records, and a later record for the same day overwrites an
        // earlier one.
        for (TodoDayBean todoDayBean : dayList) {
            Date date = null;    //注意格式需要与上面一致，不然会调用下面的catch中的方法
            try  {
                date = dateFormat.parse(todoDayBean.getCreateTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day = calendar.get(Calendar.DAY_OF_MONTH); // 获取是几号
                daysWithTasks.put(day,todoDayBean.getStatus());
            } catch (Exception e) {
                // A createTime that does not parse as yyyy-MM-dd is logged and skipped, so that
                // day shows no task.
                e.printStackTrace();
            }
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so month is shifted down by one; daysInMonth then comes out
        // as 28 to 31 for that month.
        calendar.set(year, month - 1, 1); // 月份从0开始
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();   //今日
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH) + 1;
        int currentDay = today.get(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            // A day counts as future only when it is strictly after today, so today itself is not
            // future.
            boolean isFuture = year > currentYear ||
                    (year == currentYear && month > currentMonth) ||
                    (year == currentYear && month == currentMonth && day > currentDay);
            int hasTask = 0;
            if (daysWithTasks.containsKey(day)) {
                // 0 means no record, 2 means a record with status 1, and 1 means a record with any
                // other status.
                hasTask = daysWithTasks.get(day) == 1 ? 2:1;
            }
            secondCalendarItems.add(new ScheduleBlock(day, hasTask, isFuture));
        }
        // The blank blocks come first so that day 1 lands in the right weekday column.
        firstCalendarItems.addAll(secondCalendarItems);
        calendarAdapter.setList(firstCalendarItems);
    }
}
