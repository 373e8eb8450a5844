package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.constraintlayout.core.widgets.analyzer.MonthSummary;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WeekConfig;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.MultiActionHandler;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.CallbackArgs;
import com.quasavik.mylibrary.utils.LabeledText;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.adapter.HabitShowAdapter;
import app.localdata.LocalDataUtils;
import app.sync.CloudRepository;

public abstract class MonthSummaryLoader {

    /**
     * Waits up to 15 seconds for the callback to deliver a result; returns the fallback if none arrives.
     */
    public static Object fetchOrDefault(ResultCallback getter, List fallback) {
        // The latch and holder are wrapped in a CallbackArgs with code 4 and handed to the getter,
        // which is the only way a result can reach this method.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Object> holder = new AtomicReference<>();
        getter.onResult(new CallbackArgs(holder, latch, 4));
        try {
            // The await result is ignored: after a timeout the holder is read as it stands, so a
            // value set later is never seen and a null value counts the same as no answer.
            latch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            // Restoring the interrupt flag lets callers see the interruption; the method still
            // returns whatever the holder has, usually the fallback.
            Thread.currentThread().interrupt();
        }
        Object value = holder.get();
        return value != null ? value : fallback;
    }

    public static MonthSummary buildMonthSummary(Context context) {
        MonthSummary data = new MonthSummary();
        Calendar calendar = Calendar.getInstance();
        data.a = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; c is the month's day count (28 to 31) and
        // bounds every per-day loop below, and e is today's day of month.
        data.b = calendar.get(Calendar.MONTH) + 1;
        data.c = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        data.e = calendar.get(Calendar.DAY_OF_MONTH);
        // A negative J result is clamped to 0.
        data.d = Math.max(0, com.bumptech.glide.c_2.J(String.format(Locale.getDefault(), "%04d-%02d", data.a, data.b)));

        String todayDate = AppUtils.todayDate();
        // An empty or unparsable setting leaves sourceConfig null, so selectedItems is null and
        // isSourceEnabled lets every source through.
        String sourceJson = AppPreferences.getHomeCenterTodoSetting(context);
        WeekConfig sourceConfig = null;
        if (!TextUtils.isEmpty(sourceJson)) {
            try {
                sourceConfig = new Gson().fromJson(sourceJson, WeekConfig.class);
            } catch (Exception ignored) {
            }
        }
        List<String> selectedItems = sourceConfig != null ? sourceConfig.items : null;

        if (isSourceEnabled("calendar", selectedItems)) {
            CallbackArgs calendarArgs = new CallbackArgs(context, data, 2);
            List<CalendarWeekBean> calendarList = (List<CalendarWeekBean>) fetchOrDefault(calendarArgs, Collections.emptyList());
            ArrayList<WeekEvent> events = new ArrayList<>();
            for (CalendarWeekBean bean : calendarList) {
                if (bean.getPositions() == null || bean.getDate() == null) continue;
                // Each bean's date is a base day, and each position adds getWeek() days to it. For
                // example, base day 30 of a 31-day month plus 3 lands on day 2 of the next month:
                // that day is not added as an event, but it is still counted if it is today.
                Calendar base = parseDate(bean.getDate());
                if (base == null) continue;
                String title = TextUtils.isEmpty(bean.getRole()) ? bean.getName() : bean.getRole() + " - " + bean.getName();
                for (CalendarWeekBean.PositionBean position : bean.getPositions()) {
                    // Cloning keeps the base date unchanged for the next position.
                    Calendar target = (Calendar) base.clone();
                    target.add(Calendar.DAY_OF_MONTH, position.getWeek());
                    if (target.get(Calendar.YEAR) == data.a && target.get(Calendar.MONTH) + 1 == data.b) {
                        events.add(new WeekEvent(position.getHourPosition(), target.get(Calendar.DAY_OF_MONTH), title));
                    }
                    String targetDate = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                            target.get(Calendar.YEAR), target.get(Calendar.MONTH) + 1, target.get(Calendar.DAY_OF_MONTH));
                    if (todayDate.equals(targetDate)) data.f++;
                }
            }
            // Sorting by day, then hour position, sets the order in which events reach data.b;
            // List.sort is stable, so ties keep their input order.
            events.sort(Comparator.comparingInt((WeekEvent e) -> e.day)
                    .thenComparingDouble(e -> e.hourPosition));
            for (WeekEvent e : events) {
                data.b(e.day, 1, e.label);
            }
        }

        if (isSourceEnabled("todo_day", selectedItems)) {
            String month = String.format(Locale.getDefault(), "%04d-%02d", data.a, data.b);
            CallbackArgs args = new CallbackArgs(context, month, 1);
            List<TodoDayBean> dayList = (List<TodoDayBean>) fetchOrDefault(args, Collections.emptyList());
            for (TodoDayBean bean : dayList) {
                String createTime = bean.getCreateTime();
                // createTime needs at least a 10-character yyyy-MM-dd prefix; shorter values are
                // skipped entirely.
                if (createTime == null || createTime.length() < 10) continue;
                String date = createTime.substring(0, 10);
                int day = -1;
                try {
                    // Characters 8 and 9 hold the day. A non-numeric day leaves -1, so the entry
                    // is placed on no day but can still be counted for today below.
                    day = Integer.parseInt(date.substring(8, 10));
                } catch (Exception ignored) {
                }
                if (day > 0) {
                    data.b(day, 2, bean.getName());
                }
                if (createTime.startsWith(todayDate)) {
                    data.f++;
                }
            }
        }

        if (isSourceEnabled("todo", selectedItems)) {
            boolean todayTodo = sourceConfig != null && "today".equals(sourceConfig.title == null ? "" : sourceConfig.title);
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                // One query per day of the month, 28 to 31 in all, on the same readable database.
                for (int day = 1; day <= data.c; day++) {
                    String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", data.a, data.b, day);
                    java.util.ArrayList<TodoBean> todos = kotlin.reflect.w_2.queryTodosByDate(db, date);
                    for (TodoBean todo : todos) {
                        data.b(day, 4, todo.getTitle());
                    }
                }
                java.util.ArrayList<TodoBean> targetTodos = todayTodo
                        ? kotlin.reflect.w_2.queryTodosByDate(db, todayDate)
                        : kotlin.reflect.w_2.getHighPriorityTodos(db);
                data.f += targetTodos.size();
            } finally {
                // Closing in finally releases the helper even when a query throws.
                helper.close();
            }
        }

        if (isSourceEnabled("habit", selectedItems)) {
            CloudRepository storageSource = com.bumptech.glide.c_2.t(context);
            // The MultiActionHandler with code 7 is the callback that fetchOrDefault waits on for
            // the habit list.
            MultiActionHandler habitRunInfo = new MultiActionHandler(storageSource, 7);
            List<HabitV2Bean> habitList = (List<HabitV2Bean>) fetchOrDefault(habitRunInfo, Collections.emptyList());
            HashMap<String, List<HabitMonthBean>> habitRecordMap = null;
            // Only tempType 3 habits need records, so the map is built once, on the first such
            // non-archived habit, and the loop then breaks; with no such habit, habitRecordMap
            // stays null.
            for (HabitV2Bean h : habitList) {
                if (h.isArchived() || h.getTempType() != 3) {
                    continue;
                }
                habitRecordMap = new HashMap<>();
                LocalDate monthStart = LocalDate.of(data.a, data.b, 1);
                // Covers the current month and the two before it, each a separate wait of up to 15
                // seconds; records older than that window are never seen.
                for (int i = 0; i < 3; i++) {
                    LocalDate queryMonth = monthStart.minusMonths(i);
                    CallbackArgs monthArgs = new CallbackArgs(storageSource, queryMonth, 3);
                    List<HabitMonthBean> records = (List<HabitMonthBean>) fetchOrDefault(monthArgs, Collections.emptyList());
                    for (HabitMonthBean record : records) {
                        // Records are grouped by habit id and appended in fetch order.
                        List<HabitMonthBean> items = habitRecordMap.get(record.getHabitId());
                        if (items == null) {
                            items = new ArrayList<>();
                            habitRecordMap.put(record.getHabitId(), items);
                        }
                        items.add(record);
                    }
                }
                break;
            }
            Calendar voidCalendar = Calendar.getInstance();
            for (HabitV2Bean h : habitList) {
                if (h.isArchived()) continue;

                if (h.getTempType() == 3) {
                    int days;
                    try {
                        // A null or non-numeric tempValue throws and skips the habit; negative
                        // values become 0.
                        days = Math.max(0, Integer.parseInt(h.getTempValue().trim()));
                    } catch (Exception ignored) {
                        continue;
                    }
                    List<HabitMonthBean> records = habitRecordMap != null ? habitRecordMap.get(h.getId()) : null;
                    LocalDateTime lastTime = HabitShowAdapter.findLatestDate(records);
                    if (lastTime != null) {
                        LocalDate last = lastTime.toLocalDate();
                        // The habit is due once its latest record is at least days days old. With
                        // days 3, a record 2 days ago skips it and one 3 days ago shows it; with
                        // no record in the window it always shows.
                        if (ChronoUnit.DAYS.between(last, LocalDate.now()) < days)
                            continue;
                    }
                    // Due interval habits are attached only to today's day, e.
                    data.b(data.e, 8, h.getTitle());
                    data.f++;
                } else {
                    for (int day = 1; day <= data.c; day++) {
                        // set(year, month, day) changes only the date fields of the reused
                        // calendar, so the time of day stays as created; the month argument is
                        // zero-based.
                        voidCalendar.set(data.a, data.b - 1, day);
                        if (com.bumptech.glide.c_2.O(h.getTempType(), h.getTempValue(), voidCalendar)) {
                            data.b(day, 8, h.getTitle());
                            if (day == data.e) data.f++;
                        }
                    }
                }
            }
        }

        if (isSourceEnabled("countdown_day", selectedItems)) {
            // getFirstDayOfWeek is used as the offset only when it lies in 1..30; otherwise the
            // offset is 7.
            int startOffset = sourceConfig != null && sourceConfig.getFirstDayOfWeek() > 0 && sourceConfig.getFirstDayOfWeek() < 31
                    ? sourceConfig.getFirstDayOfWeek() : 7;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            ArrayList<CountdownDayBean> countdownList;
            try {
                countdownList = LocalDataUtils.queryCountdownDays(helper.getReadableDatabase(), startOffset);
            } finally {
                helper.close();
            }
            for (CountdownDayBean bean : countdownList) {
                // A countdown date string can hold several entries; only those whose label parses
                // to a date in the current month are added.
                ArrayList<LabeledText> dates = AppDataUtils.parseDateEntries(bean.getDate());
                for (LabeledText date : dates) {
                    Calendar calendar1 = parseDate(date.label);
                    if (calendar1 != null && calendar1.get(Calendar.YEAR) == data.a && calendar1.get(Calendar.MONTH) + 1 == data.b) {
                        // Entries with text get "name·text", the others just the name.
                        String label = date.hasText() ? bean.getName() + "·" + date.text : bean.getName();
                        data.b(calendar1.get(Calendar.DAY_OF_MONTH), 16, label);
                    }
                }
            }
        }

        if (isSourceEnabled("supplement", selectedItems)) {
            CallbackArgs args = new CallbackArgs(context, null, 5);
            List<SupplementItemBean> items = (List<SupplementItemBean>) fetchOrDefault(args, Collections.emptyList());
            Calendar voidCalendar = Calendar.getInstance();
            for (SupplementItemBean item : items) {
                for (int day = 1; day <= data.c; day++) {
                    voidCalendar.set(data.a, data.b - 1, day);
                    boolean match = false;
                    String st = item.getScheduleType();
                    // daily matches every day. weekly and monthly compare each trimmed,
                    // comma-separated value against the day. Any other type, or a null or empty
                    // value, also matches every day.
                    if ("daily".equals(st)) match = true;
                    else if (item.getScheduleValue() != null && !item.getScheduleValue().isEmpty()) {
                        if ("weekly".equals(st)) {
                            int dow = voidCalendar.get(Calendar.DAY_OF_WEEK);
                            final String[] weekDay = {"日", "一", "二", "三", "四", "五", "六"};
                            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dow - 1
                            // indexes the array starting at Sunday.
                            String zh = weekDay[dow - 1];
                            for (String s : item.getScheduleValue().split(",")) {
                                if (zh.equals(s.trim())) {
                                    match = true;
                                    break;
                                }
                            }
                        } else if ("monthly".equals(st)) {
                            // Values are compared as text, e.g. "1, 15" matches days 1 and 15 but
                            // "01" never matches day 1.
                            String dom = String.valueOf(voidCalendar.get(Calendar.DAY_OF_MONTH));
                            for (String s : item.getScheduleValue().split(",")) {
                                if (dom.equals(s.trim())) {
                                    match = true;
                                    break;
                                }
                            }
                        } else {
                            // Other schedule types apply to every day
                            match = true;
                        }
                    } else {
                        // No schedule value: applies to every day
                        match = true;
                    }
                    if (!match) continue;
                    data.b(day, 32, item.getName());

                    if (day == data.e) {
                        String slots = item.getTimeSlots();
                        // Today adds the smaller of frequency and the slot count: frequency 3 with
                        // slots "08:00,20:00" adds 2, and empty slots count as one.
                        int slotCount = slots == null || slots.isEmpty() ? 1 : slots.split(",").length;
                        data.f += Math.min(item.getFrequency(), slotCount);
                    }
                }
            }
        }
        return data;
    }
    public static boolean isSourceEnabled(String key, List<String> items) {
        // A null list enables every source; an empty list enables none.
        return items == null || items.contains(key);
    }
    public static Calendar parseDate(String date) {
        // Only fixed positions are read (year 0–3, month 5–6, day 8–9); the separator characters
        // are not checked.
        if (date == null || date.length() < 10) return null;
        try {
            Calendar calendar = Calendar.getInstance();
            // clear() resets the time fields, so the result is midnight of that day.
            calendar.clear();
            // The default lenient Calendar rolls out-of-range values over instead of failing, e.g.
            // month 13 becomes January of the next year.
            calendar.set(Integer.parseInt(date.substring(0, 4)),
                    Integer.parseInt(date.substring(5, 7)) - 1,
                    Integer.parseInt(date.substring(8, 10)));
            return calendar;
        } catch (Exception ignored) {
        }
        // Any parse failure yields null, which every caller here treats as skip.
        return null;
    }
}
