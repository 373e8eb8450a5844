/*
 * Shows a month calendar in a bottom sheet, where each day cell carries the record stored under
 * that day's yyyyMMdd key, if there is one. The constructor indexes the records by name into
 * recordsByDate. onCreate binds the views and works out the browsable month range from the current
 * month and every eight-character record name. It then wires the close, previous and next buttons
 * to PictureClearCalendarMonthListener with codes 0, 1 and 2, and calls refreshCalendar.
 * refreshCalendar rebuilds the grid from displayMonth, minMonth and maxMonth, so any code that
 * moves displayMonth must call it again to redraw.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarSelectionCallback;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.PictureClearActivity;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PictureClearCalendarBottomPop extends BottomPopupView {
    public static final int DEFAULT_ZERO = 0;
    public final List records;
    /**
     * Compared against each cell's yyyyMMdd key to mark the selected day, so it must use the same
     * eight-digit layout to match.
     */
    public final String selectedDate;
    public final CalendarSelectionCallback callback;
    /** 按日期（yyyyMMdd）索引的记录。 */
    public final LinkedHashMap recordsByDate = new LinkedHashMap();
    /**
     * First day of the shown month at midnight. minMonth and maxMonth hold the earliest and latest
     * months that the previous and next buttons can reach.
     */
    public Calendar displayMonth;
    public Calendar minMonth;
    public Calendar maxMonth;
    public TextView monthText;
    public ImageView prevMonthButton;
    public ImageView nextMonthButton;
    public MultiTypeItemAdapter dayAdapter;

    /** 创建日历弹窗，保存记录与回调并按日期建立索引。 */
    public PictureClearCalendarBottomPop(PictureClearActivity activity, ArrayList records, String selectedDate, CalendarSelectionCallback callback) {
        super(activity);
        this.records = records;
        this.selectedDate = selectedDate;
        this.callback = callback;
        // Null records and empty names are skipped. A later record with the same name replaces the
        // earlier value, and the LinkedHashMap keeps the key's first position.
        for (PickedImage record : (ArrayList<PickedImage>) records) {
            if (record != null && !TextUtils.isEmpty(record.name)) recordsByDate.put(record.name, record);
        }
    }

    /** 图片记录日历的实现布局。 */
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_picture_clear_calendar;
    }

    /** 初始化日历列表和月份切换按钮。 */
    @Override
    public final void onCreate() {
        monthText = findViewById(R.id.tv_month);
        prevMonthButton = findViewById(R.id.iv_prev_month);
        nextMonthButton = findViewById(R.id.iv_next_month);
        RecyclerView dayRecycler = findViewById(R.id.recycler_view_days);
        getContext();
        // Seven columns, one per weekday. This matches refreshCalendar, which always emits a
        // multiple of seven cells.
        dayRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        dayRecycler.setNestedScrollingEnabled(false);
        dayAdapter = new MultiTypeItemAdapter(this);
        dayRecycler.setAdapter(dayAdapter);
        // The range starts as just the current month, so that month stays reachable even with no
        // records.
        Calendar currentMonth = Calendar.getInstance();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        stripTime(currentMonth);
        // Clones keep minMonth, maxMonth and displayMonth from sharing one mutable Calendar, so
        // moving one does not move the others.
        minMonth = (Calendar) currentMonth.clone();
        maxMonth = (Calendar) currentMonth.clone();
        displayMonth = (Calendar) currentMonth.clone();
        for (PickedImage record : (List<PickedImage>) records) {
            // Only eight-character names are parsed as yyyyMMdd. Non-digit characters in such a
            // name make Integer.parseInt throw NumberFormatException.
            if (record == null || TextUtils.isEmpty(record.name) || record.name.length() != 8)
                continue;
            Calendar day = Calendar.getInstance();
            day.set(Calendar.YEAR, Integer.parseInt(record.name.substring(0, 4)));
            // Calendar months are zero-based, so characters five and six reading 03 become MONTH
            // 2. Setting the day to 1 normalises each record to its month before the range
            // comparisons.
            day.set(Calendar.MONTH, Integer.parseInt(record.name.substring(4, 6)) - 1);
            day.set(Calendar.DAY_OF_MONTH, 1);
            stripTime(day);
            if (day.before(minMonth)) minMonth = (Calendar) day.clone();
            if (day.after(maxMonth)) maxMonth = (Calendar) day.clone();
        }
        // throttleFirst lets the first click through and drops further clicks for the next 300 ms.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureClearCalendarMonthListener(this, DEFAULT_ZERO));

        // 上一月、下一月按钮
        HabitUtils.clicks(prevMonthButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureClearCalendarMonthListener(this, 1));
        HabitUtils.clicks(nextMonthButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureClearCalendarMonthListener(this, 2));
        refreshCalendar();
    }

    /** 根据当前选中月份刷新日期格子。 */
    public final void refreshCalendar() {
        int year = displayMonth.get(Calendar.YEAR);
        int month = displayMonth.get(Calendar.MONTH);
        // A month in the current year shows only its number. Any other year prints a four-digit
        // year and a two-digit month, with MONTH 0 printed as 01.
        monthText.setText(year != Calendar.getInstance().get(Calendar.YEAR) ? String.format(Locale.getDefault(), "%04d年%02d月", year, month + 1) : (month + 1) + " 月");
        // Both sides are reduced to first-of-month copies, so the day or time inside displayMonth
        // cannot tip the comparison. At the bound the button is disabled and dimmed to 0.35 alpha.
        prevMonthButton.setEnabled(firstDayOfMonth(displayMonth).after(firstDayOfMonth(minMonth)));
        prevMonthButton.setAlpha(firstDayOfMonth(displayMonth).after(firstDayOfMonth(minMonth)) ? 1F : 0.35F);
        nextMonthButton.setEnabled(firstDayOfMonth(displayMonth).before(firstDayOfMonth(maxMonth)));
        nextMonthButton.setAlpha(firstDayOfMonth(displayMonth).before(firstDayOfMonth(maxMonth)) ? 1F : 0.35F);
        MultiTypeItemAdapter adapter = dayAdapter;
        ArrayList items = new ArrayList();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.YEAR, year);
        first.set(Calendar.MONTH, month);
        first.set(Calendar.DAY_OF_MONTH, 1);
        stripTime(first);
        // 周一为每行第一列
        int offset = first.get(Calendar.DAY_OF_WEEK) - 2;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Monday therefore gives 0 leading
        // blanks and Saturday gives 5, while Sunday gives -1 and is mapped to 6.
        if (offset < DEFAULT_ZERO) offset = 6;
        for (int DEFAULT_NUM = DEFAULT_ZERO; DEFAULT_NUM < offset; DEFAULT_NUM++) {
            // Padding cells have only enabled set. The trailing padding below uses the same shape.
            MediaChoice emptyLeading = new MediaChoice();
            emptyLeading.enabled = true;
            items.add(emptyLeading);
        }
        Calendar today = Calendar.getInstance();
        stripTime(today);
        int maxDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int DEFAULT_NUM = 1; DEFAULT_NUM <= maxDay; DEFAULT_NUM++) {
            // Built in the same yyyyMMdd layout as the record names, so a map hit ties this day to
            // its record.
            String targetName = String.format(Locale.getDefault(), "%04d%02d%02d", year, month + 1, DEFAULT_NUM);
            PickedImage record = (PickedImage) recordsByDate.get(targetName);
            Calendar day = Calendar.getInstance();
            day.set(Calendar.YEAR, year);
            day.set(Calendar.MONTH, month);
            day.set(Calendar.DAY_OF_MONTH, DEFAULT_NUM);
            stripTime(day);
            MediaChoice item = new MediaChoice();
            item.name = String.valueOf(DEFAULT_NUM);
            item.path = targetName;
            // Marks the one cell whose key equals selectedDate.
            item.changed = targetName.equals(selectedDate);
            // Both days are stripped to midnight, so this is true only for days strictly after
            // today and false for today itself.
            item.visible = day.after(today);
            if (record != null) {
                // Cells without a record keep the MediaChoice defaults for count and uri.
                item.count = record.uploadState;
                item.uri = record.uri;
            }
            items.add(item);
        }
        // Pads the last week row. For example, 6 leading blanks plus 31 days give 37 cells, which
        // are padded to 42.
        while (items.size() % 7 != 0) {
            MediaChoice emptyTrailing = new MediaChoice();
            emptyTrailing.enabled = true;
            items.add(emptyTrailing);
        }
        adapter.setList(items);
    }

    /** 把日历时间归零，方便按日期比较。 */
    public static void stripTime(Calendar calendar) {
        // HOUR_OF_DAY is used rather than HOUR, so AM/PM plays no part. Year, month and day are
        // left as they are.
        calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_ZERO);
        calendar.set(Calendar.MINUTE, DEFAULT_ZERO);
        calendar.set(Calendar.SECOND, DEFAULT_ZERO);
        calendar.set(Calendar.MILLISECOND, DEFAULT_ZERO);
    }

    /** 返回该日历所在月份第一天零点的副本。 */
    public static Calendar firstDayOfMonth(Calendar calendar) {
        // Works on a clone, so the caller's Calendar, such as displayMonth, is never changed.
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.DAY_OF_MONTH, 1);
        stripTime(result);
        return result;
    }
}
