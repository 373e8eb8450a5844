package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.utils.ScheduleUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.MultiTypeAdapter5;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.sync.dispatch.TodoDayRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TodoDayNotFinishControlBottomPop extends BottomPopupView {

    // 选中的年月日
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    /**
     * Compared with year only to decide whether the header text includes the year.
     */
    public int baseYear;  // 用于表示本年的年份
    /**
     * year and month name the month on screen; previousMonth and nextMonth change them, and
     * getData and refreshCalendar read them.
     */
    public int year;  // 当前年份
    /**
     * Runs 1 to 12, not the 0-based Calendar month; refreshCalendar subtracts one where Calendar
     * needs it.
     */
    public int month;  // 当前月份

    public MultiTypeAdapter5 dayAdapter;
    public TextView dateText;
    public List todos;

    public TextView copyText;
    public TextView moveText;
    public SwitchButton controlSwitch;  // 控制设置
    public SwitchButton positionOptimizeSwitch; // 位置优化
    public TaggedCallback healthFragment;



    public TodoDayNotFinishControlBottomPop(Context context) {
        super(context);

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_not_finish_control_bottom;
    }

    @Override
    public final void onCreate() {
        dateText = findViewById(R.id.tv_date);

        copyText = findViewById(R.id.tv_copy);
        moveText = findViewById(R.id.tv_move);
        controlSwitch = findViewById(R.id.switch_control);

        // Each switch gets its own listener, told apart by the second argument: 0 for the
        // default-move switch and 1 for position optimisation.
        controlSwitch.setOnCheckedChangeListener(new TodoDayNotFinishControlListener(this,0));

        // optBoolean falls back to false when the key is absent, so a setting never saved shows
        // the switch off.
        controlSwitch.setChecked(AppPreferences.getTodoDaySettings(getContext()).optBoolean("notFinishDefaultMove",false));



        positionOptimizeSwitch = findViewById(R.id.switch_position_optimize);
        positionOptimizeSwitch.setChecked(AppPreferences.getTodoDaySettings(getContext()).optBoolean("notFinishPositionOptimize",false));

        positionOptimizeSwitch.setOnCheckedChangeListener(new TodoDayNotFinishControlListener(this,1));

        // 初始化 RecyclerView
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // 设置 GridLayoutManager，每行 7 列
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7); // 7 列布局
        recyclerView.setLayoutManager(layoutManager);

        dayAdapter = new MultiTypeAdapter5(22);
        dayAdapter.setOnItemClickListener(new TodoDayNotFinishControlListener2(this));
        recyclerView.setAdapter(dayAdapter);


        refreshCalendar();
        getData();

        // Throttling delivers at most one tap per 300 ms; handler 0 serves the previous arrow and
        // 1 the next arrow.
        HabitUtils.clicks(findViewById(R.id.iv_last_date)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TodoDayControlHandler(this,0));

        HabitUtils.clicks(findViewById(R.id.iv_next_date)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TodoDayControlHandler(this,1));

    }

    private void getData() {

        // 按“年-月”查询当月数据
        TodoDayRepository instance = AppDataUtils.createDataSource(getContext().getApplicationContext(), false);
        String format;
        if( month < 10){
            format = year + "-" + "0" + month;
        }else{
            format = year + "-" + month;
        }
        instance.queryTodoDay(new TodoDayNotFinishControlListener2(this),format);

    }


    // 刷新日历并解析并构建日历块数据
    public final void refreshCalendar() {

        // 设置年月文本
        String yearMonthText;
        // Within baseYear the header shows only the month; for any other year it shows the year
        // and the month.
        if (year == baseYear) {
            // 同年，只显示月份
            yearMonthText =  month + "月";
        } else {
            // 跨年，显示年份和月份
            yearMonthText = year + "年" + month + "月";
        }
        dateText.setText(yearMonthText);

        // Grid items in order: leading blank cells so that day 1 falls under its weekday column,
        // then one cell per day of the month.
        List data = new ArrayList();
        // 1. 计算月初前需要补的空白块数
        String dateString;
        if(month < 10){

            dateString = year + "-" + "0" + month;
        }else{
            dateString = year + "-" + month;
        }
        // The blank-cell count comes from the weekday of the 1st, and the date string uses the
        // same zero padding as getData.
        int answer = ScheduleUtils.getWeekdayIndex(dateString + "-01");

        // 2. 添加空白日历块
        for (int i = 0; i < answer; i++) {
            data.add(new ScheduleBlock(-1, 0, false));  // 添加空白块
        }

        int currentYear = year;
        int currentMonth = month;

        // 3. 构建当月的日历块
        List<ScheduleBlock> calendarBlocks = new ArrayList<>();




        Map<Integer,Integer> numberOfTodoDayBeanMap = new HashMap<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for(TodoDayBean todoDayBean : (List<TodoDayBean>)todos){
            try {
                // DateFormat.parse(String) reads from the start of the text and need not consume
                // all of it, so a time after the date still parses.
                Date date = dateFormat.parse(todoDayBean.getCreateTime());

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int day = calendar.get(Calendar.DAY_OF_MONTH);  // 获取日期中的"日"
                numberOfTodoDayBeanMap.put(day, todoDayBean.getStatus());  // 记录每一天的待办状态
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 构建日历块数据，基于年月和天数
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();  // 获取今天的日期

        // Calendar months are 0-based, hence month - 1; getActualMaximum then gives 28 to 31 days
        // for that month.
        calendar.set(currentYear, currentMonth - 1, 1);  // 设置为月份的第一天
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);  // 获取当前月份的天数

        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDate = today.get(Calendar.DAY_OF_MONTH);

        // 构建日历块数据
        int todoDayN;
        for (int i = 1; i <= days; i++) {

            if(numberOfTodoDayBeanMap.containsKey(i)){
                int n = numberOfTodoDayBeanMap.get(i);
                if(n == 1){
                    todoDayN = 2;
                }else{
                    todoDayN = 1;
                }
            }else{
                todoDayN = 0;
            }


            // Compares against the selected-date fields, not the real today; this drives the
            // selected flag, while enabled below marks the real today.
            boolean isToday = (currentYear == selectedYear && currentMonth == selectedMonth && i == selectedDay);  // 判断是不是选择的日期

            // 早于今天的日期标记为 false
            boolean isAllDay = true;
            // Past means strictly before today: any earlier year, an earlier month of this year,
            // or an earlier day of this month. If today is the 15th of the shown month, day 14 is
            // past and day 15 is not, and past days get allDay false.
            boolean isPast = currentYear <= todayYear &&
                    (currentYear != todayYear || currentMonth <= todayMonth) &&
                    (currentYear != todayYear || currentMonth != todayMonth || i < todayDate);

            if (isPast) {
                isAllDay = false;
            }
            // 创建 ScheduleBlock 对象
            ScheduleBlock scheduleBlock = new ScheduleBlock();
            scheduleBlock.selected = false;
            scheduleBlock.enabled = false;
            scheduleBlock.dotCount = 0;        // 图标数量
            scheduleBlock.colorIndex = 0;  // 图标颜色索引
            scheduleBlock.repeatCount = 0;         // 不显示重复
            scheduleBlock.alarmCount = 0;          // 不显示时钟
            scheduleBlock.events = new ArrayList<>();
            scheduleBlock.reminders = new ArrayList<>();

            // startMinute and endMinute carry the day number and the status code rather than
            // minutes, so whatever renders these cells must read them that way.
            scheduleBlock.startMinute = i;               // 表示是哪一天
            scheduleBlock.endMinute = todoDayN;          // 当天待办状态
            scheduleBlock.allDay = isAllDay;

            scheduleBlock.selected = isToday;      // 是否为选择的日期

            scheduleBlock.enabled = (currentYear == todayYear && currentMonth == todayMonth && i == todayDate);  // 是否为今天

            // 添加到日历块列表
            calendarBlocks.add(scheduleBlock);
        }
        data.addAll(calendarBlocks);

        // 4. 更新 RecyclerView
        dayAdapter.setList(data);

    }


    /**
     * Steps back one month, so January wraps to December of the previous year, then re-queries; it
     * does not call refreshCalendar itself.
     */
    public static void previousMonth(TodoDayNotFinishControlBottomPop pop){
        // 上一个月
        if (pop.month == 1) {
            pop.month = 12;  // 跨到上一年的12月
            pop.year--;  // 年份减少
        } else {
            pop.month--;  // 只需减少月份
        }
        pop.getData();

    }


    /**
     * Mirror of previousMonth: December wraps to January of the next year.
     */
    public static void nextMonth(TodoDayNotFinishControlBottomPop pop){

        // 下一个月
        if (pop.month == 12) {
            pop.month = 1;  // 跨到下一年的1月
            pop.year++;  // 年份增加
        } else {
            pop.month++;  // 只需增加月份
        }
        pop.getData();

    }
}
