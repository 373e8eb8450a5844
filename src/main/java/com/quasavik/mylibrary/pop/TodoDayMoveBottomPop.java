package com.quasavik.mylibrary.pop;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.bean.SortableName;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.CalendarView;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class TodoDayMoveBottomPop extends BottomPopupView {

    public static final int DEFAULT_VALUE = 0;

    public CalendarView calendarView;
    public TextView tvDate;
    public TextView tvTop;
    public TextView tvFirstUndone;
    public TextView tvImportantBottom;
    public final String targetDate;
    public final ResultCallback listener;
    public int year, month;
    /**
     * Indexes optionViews: 0 is top, 1 is first undone, 2 is important bottom and 3 is
     * non-important bottom. The listener receives this value.
     */
    public int selectedIndex = 0;  // 当前选中的选项索引
    public final TextView[] optionViews = new TextView[4];

    public TodoDayMoveBottomPop(@NonNull FragmentActivity activity, String targetDate, ResultCallback listener) {
        super(activity);
        this.targetDate = targetDate;
        this.listener = listener;
        // targetDate must start with year-month parts separated by hyphens, for example
        // "2024-03-15" gives year 2024 and month 3. Fewer than two parts or non-numeric parts
        // throw.
        String[] datePart = targetDate.split("-");
        year = Integer.parseInt(datePart[0]);
        month = Integer.parseInt(datePart[1]);
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_move_bottom;
    }

    @Override
    public final void onCreate() {
        calendarView = findViewById(R.id.calendar_view);
        tvDate = findViewById(R.id.tv_date);
        tvTop = findViewById(R.id.tv_top);
        tvFirstUndone = findViewById(R.id.tv_first_undone);
        tvImportantBottom = findViewById(R.id.tv_important_bottom);
        TextView tvNonImportantBottom = findViewById(R.id.tv_non_important_bottom);
        optionViews[0] = tvTop;
        optionViews[1] = tvFirstUndone;
        optionViews[2] = tvImportantBottom;
        optionViews[3] = tvNonImportantBottom;
        for (int i = 0; i < optionViews.length; i++) {
            // The loop variable is copied into a final variable so that each click lambda captures
            // its own index.
            final int index = i;
            HabitUtils.clicks(optionViews[i]).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(value -> selectOption(index));
        }
        HabitUtils.clicks(findViewById(R.id.iv_last_date)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(value -> {
            // January wraps back to December of the year before, and December wraps forward to
            // January of the next year in the next handler.
            if (month == 1) {
                month = 12;
                year--;
                refreshCalendar();
            } else {
                month--;
                refreshCalendar();
            }
        });
        HabitUtils.clicks(findViewById(R.id.iv_next_date)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(value -> {
            if (month == 12) {
                month = 1;
                year++;
                refreshCalendar();
            } else {
                month++;
                refreshCalendar();
            }
        });

        refreshCalendar();
    }
    public final void refreshCalendar() {
        StringBuilder yearMonth = new StringBuilder().append(year).append("-");
        yearMonth.append(month < 10 ? "0" + month : month);
        String monthDate = yearMonth.toString();

        if (year == Integer.parseInt(AppUtils.currentYear())) {
            UiHelper.appendAndSetText(new StringBuilder(), month, "月", tvDate);
        } else {
            UiHelper.appendAndSetText(new StringBuilder().append(year).append("年"), month, "月", tvDate);
        }

        List<TodoDayBean> todoDayBeans = LocalDataUtils.queryTodoDaysWithTimesLike(getContext(), monthDate);

        // key:日期  value:标记颜色(红色/黄色/蓝色)
        Map<String, Integer> importance = new HashMap<>();
        // key:日期 value:是否全已完成(true 全完成)
        // 代表当天 TodoDay 的 status 全为1
        Map<String, Boolean> doneStatus = new HashMap<>();
        for (TodoDayBean day : todoDayBeans) {
            String date = day.getCreateTime();
            boolean allDone = doneStatus.getOrDefault(date, true);
            boolean done = day.getStatus() == 1;
            doneStatus.put(date, allDone && done);
            if (done) {
                continue;
            }

            if (importance.containsKey(date)) {
                if (day.getPriority() == 0) {
                    importance.put(date, getContext().getColor(R.color.color_red));
                }
            } else {
                if (day.getPriority() == 0) {
                    importance.put(date, getContext().getColor(R.color.color_red));
                } else {
                    importance.put(date, getContext().getColor(R.color.color_yellow));
                }
            }
        }

        for (Map.Entry<String, Boolean> entry : doneStatus.entrySet()) {
            if (entry.getValue() && !importance.containsKey(entry.getKey())) {
                importance.put(entry.getKey(), getContext().getColor(R.color.color_blue));
            }
        }

        List<SortableName> importantDates = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : importance.entrySet()) {
            // The colour int travels in the priority field of SortableName and is later passed to
            // the cell as its mark value.
            importantDates.add(new SortableName(entry.getKey(), entry.getValue()));
        }

        String selectedDate = targetDate;
        List<ScheduleItem2> calendarData = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = AppUtils.todayDate();

        Calendar calendar = Calendar.getInstance();
        // The calendar starts from targetDate, and a parse failure is printed and leaves the
        // current time. The year, month and day lines below then replace those fields.
        try {
            java.util.Date date = sdf.parse(selectedDate);
            if (date != null) {
                calendar.setTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        // Cells are laid out Monday-first. A month starting on Sunday gives 1 - 2 = -1, which
        // becomes 6 blank cells, and a Wednesday start gives 4 - 2 = 2.
        int paddingCells = firstDayOfMonth - firstDayOfWeek;
        if (paddingCells < 0) {
            paddingCells += 7;
        }
        for (int i = 0; i < paddingCells; i++) {
            calendarData.add(new ScheduleItem2("", "", false, false));
        }
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDays; i++) {
            // The full date is set on every pass, so formatting always gives the yyyy-MM-dd string
            // for day i of the shown month.
            calendar.set(year, month - 1, i);
            String dateStr = sdf.format(calendar.getTime());
            SortableName schedule = null;
            for (SortableName item : importantDates) {
                if (item.name.equals(dateStr)) {
                    schedule = item;
                    break;
                }
            }
            boolean hasSchedule = schedule != null;
            boolean isSelected = selectedDate.equals(dateStr);
            boolean isToday = today.equals(dateStr);
            // Unmarked days carry -1 as their mark value, and only today is enabled.
            ScheduleItem2 dateItem = new ScheduleItem2(String.valueOf(i), dateStr, hasSchedule, isSelected, schedule == null ? -1 : schedule.priority);
            dateItem.enabled = isToday;
            calendarData.add(dateItem);
        }

        // Drops the alpha byte of the ARGB colour and keeps its low 24 bits as six uppercase hex
        // digits after #.
        String primaryColor = String.format("#%06X", (0xFFFFFF & getContext().getColor(R.color.color_blue)));
        com.quasavik.mylibrary.widget.DayClickListener dateSelectedListener = new TodoDayMoveCallback(this,0);
        calendarView.setupCalendar(primaryColor, new ArrayList(calendarData), dateSelectedListener);
    }

    /**
     * Highlights the chosen option and dims the other three, then dismisses. The date reported is
     * always the targetDate passed in.
     */
    private void selectOption(int index) {
        selectedIndex = index;

        // 更新选项样式
        for (int i = 0; i < optionViews.length; i++) {
            if (i == index) {
                optionViews[i].setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                optionViews[i].setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                optionViews[i].setBackgroundResource(R.drawable.bg_select_2);
                optionViews[i].setTextColor(getContext().getResources().getColor(R.color.color_title_2));
            }
        }
        dismiss();
        listener.onItemPicked(selectedIndex, targetDate);
    }
}
