/*
 * A popup for editing one calendar block. The constructor splits the block's start (its hour
 * position) and its end (position plus length) into three parts: AM/PM, hour within the half-day,
 * and quarter-minute picks. Each part is held in an int field and shown as a single-choice list.
 * Clicks on the lists and buttons go to listener objects built with this popup and a numeric code.
 * resolveOverlap pulls the start back to the end of the nearest earlier block on the same day.
 * applyPositionChange turns the picks back into hours, writes them into the PositionBean and calls
 * listener.onCancel() when anything changed.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class CalendarTaskPop extends BasePopupWindow {
    public boolean enabled = true;
    /**
     * One adapter per picker list. Each holds SelectionState items whose checked flag marks the
     * current pick, and resolveOverlap edits those flags in place before notifying.
     */
    public final MultiTypeAdapter5 weekAdapter;
    public final MultiTypeAdapter5 amPmAdapter;
    public final MultiTypeAdapter5 hourPositionAdapter;
    public final MultiTypeAdapter5 minutePositionAdapter;
    public final MultiTypeAdapter5 endAmPmAdapter;
    public final MultiTypeAdapter5 hourAdapter;
    public final MultiTypeAdapter5 minuteAdapter;
    /**
     * Day column of the block, 0-based in the order of the weekday labels built in the
     * constructor. applyPositionChange writes it back to positionBean.
     */
    public int week;
    /**
     * Start hour within its half-day, 0 to 11, with startAmPm 0 for morning and 1 for afternoon.
     * For example, hour position 13.5 gives startHour 1 and startAmPm 1.
     */
    public int startHour;
    public int startAmPm;
    /**
     * Index into the four minute labels 00, 15, 30 and 45 for the start time.
     */
    public int startMinuteIndex;
    /**
     * End time in the same form. endAmPm 0, endHour 0 and endMinuteIndex 0 together mean the block
     * ends at 24:00, which applyPositionChange handles separately.
     */
    public int endHour;
    public int endAmPm;
    public int endMinuteIndex;
    @NonNull
    public final CalendarWeekBean.PositionBean positionBean;
    @NonNull
    public final ArrayList allWeekBeans;
    @NonNull
    public final ConfirmCancelListener listener;
    @NonNull
    public final TextView deleteView;
    /**
     * Value 0, compared with startAmPm and endAmPm to mean morning.
     */
    public static final int DEFAULT_INDEX = 0;

    public CalendarTaskPop(@NonNull Context context,
                           boolean isNewTask,
                           @NonNull CalendarWeekBean.PositionBean positionBean,
                           @NonNull ArrayList allWeekBeans,
                           boolean enabled,
                           @NonNull ConfirmCancelListener listener) {
        super(context);
        this.positionBean = positionBean;
        this.allWeekBeans = allWeekBeans;
        this.listener = listener;
        setContentView(R.layout.pop_calendar_task);
        // Only a new task shows the weekday row.
        if (!isNewTask)
            findViewById(R.id.ll_week).setVisibility(View.GONE);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        // ORs the underline flag into the delete label's existing paint flags, so the other flags
        // are kept.
        deleteView.getPaint().setFlags(deleteView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // 初始化 week
        this.week = positionBean.getWeek();
        // 初始化开始时间
        if (positionBean.getHourPosition() >= 12) {
            startAmPm = 1;
            startHour = (int) Math.floor(positionBean.getHourPosition()) - 12;
        } else {
            startAmPm = 0;
            startHour = (int) Math.floor(positionBean.getHourPosition());
        }
        // 初始化结束时间
        if ((positionBean.getHourPosition() + positionBean.getHour()) >= 24) {
            endAmPm = 0;
            endHour = 0;
        } else if ((positionBean.getHourPosition() + positionBean.getHour()) >= 12) {
            endAmPm = 1;
            endHour = (int) Math.floor(positionBean.getHourPosition() + positionBean.getHour()) - 12;
        } else {
            endAmPm = 0;
            endHour = (int) Math.floor(positionBean.getHourPosition() + positionBean.getHour());
        }
        RecyclerView recyclerViewWeek = (RecyclerView) findViewById(R.id.recycler_week);
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager1, 0, 1, 0);
        recyclerViewWeek.setLayoutManager(flexboxLayoutManager1);
        // Seven weekday labels; the one whose index equals the block's week starts checked.
        String[] weeks = {"一", "二", "三", "四", "五", "六", "日"};
        ArrayList<SelectionState> selectionStateList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            selectionStateList.add(new SelectionState(weeks[i], positionBean.getWeek() == i));
        }
        weekAdapter = new MultiTypeAdapter5(15);
        weekAdapter.setList(selectionStateList);
        // Each list gets a CalendarTaskSelectListener with its own code: 2 for weekday, 0 for
        // start AM/PM, 3 for start hour, 4 for start minute, 1 for end AM/PM, 5 for end hour and 6
        // for end minute.
        weekAdapter.setOnItemClickListener(new CalendarTaskSelectListener(this, 2));
        recyclerViewWeek.setAdapter(weekAdapter);
        RecyclerView recyclerViewAm = (RecyclerView) findViewById(R.id.recycler_am);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager2, 0, 1, 0);
        recyclerViewAm.setLayoutManager(flexboxLayoutManager2);
        String[] amPmList = {"上午", "下午"};
        ArrayList<SelectionState> amPmStateList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            amPmStateList.add(new SelectionState(amPmList[i], false));
        }
        // startAmPm is used as a list index here, so it must be 0 or 1.
        amPmStateList.get(startAmPm).checked = true;
        amPmAdapter = new MultiTypeAdapter5(15);
        amPmAdapter.setList(amPmStateList);
        amPmAdapter.setOnItemClickListener(new CalendarTaskSelectListener(this, 0));
        recyclerViewAm.setAdapter(amPmAdapter);
        // 开始的小时、分钟
        RecyclerView recyclerViewHour = (RecyclerView) findViewById(R.id.recycler_hour_position);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager3, 0, 1, 0);
        recyclerViewHour.setLayoutManager(flexboxLayoutManager3);
        ArrayList<SelectionState> selectionStateList2 = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Because floor(x - 12) equals floor(x) - 12, this check reduces to startHour == i.
            selectionStateList2.add(new SelectionState(i + "",
                    positionBean.getHourPosition() >= 12 ? (int) Math.floor(positionBean.getHourPosition() - 12) == i : (int) Math.floor(positionBean.getHourPosition()) == i));
        }
        hourPositionAdapter = new MultiTypeAdapter5(15);
        hourPositionAdapter.setList(selectionStateList2);
        hourPositionAdapter.setOnItemClickListener(new CalendarTaskSelectListener(this, 3));
        recyclerViewHour.setAdapter(hourPositionAdapter);
        RecyclerView recyclerViewMinute = (RecyclerView) findViewById(R.id.recycler_minute_position);
        FlexboxLayoutManager flexboxLayoutManager4 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager4, 0, 1, 0);
        recyclerViewMinute.setLayoutManager(flexboxLayoutManager4);
        ArrayList<SelectionState> selectionStateList3 = new ArrayList<>();
        //包含0,15,30,45四个元素的List
        List<String> minuteList = Arrays.asList("00", "15", "30", "45");
        // The value from c_2.i is used as an index into the four minute labels, and only the label
        // at that index starts checked.
        startMinuteIndex = c_2.i(positionBean.getHourPosition());
        for (int i = 0; i < minuteList.size(); i++) {
            selectionStateList3.add(new SelectionState(minuteList.get(i), i == startMinuteIndex));
        }
        minutePositionAdapter = new MultiTypeAdapter5(15);
        minutePositionAdapter.setList(selectionStateList3);
        minutePositionAdapter.setOnItemClickListener(new CalendarTaskSelectListener(this, 4));
        recyclerViewMinute.setAdapter(minutePositionAdapter);
        // 结束的小时、分钟
        RecyclerView recyclerViewEndAm = (RecyclerView) findViewById(R.id.recycler_end_am);
        FlexboxLayoutManager flexboxLayoutManager5 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager5, 0, 1, 0);
        recyclerViewEndAm.setLayoutManager(flexboxLayoutManager5);
        String[] endAmPmList = {"上午", "下午"};
        ArrayList<SelectionState> endAmPmStateList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            endAmPmStateList.add(new SelectionState(endAmPmList[i], i == endAmPm));
        }
        endAmPmAdapter = new MultiTypeAdapter5(15);
        endAmPmAdapter.setList(endAmPmStateList);
        endAmPmAdapter.setOnItemClickListener(new CalendarTaskSelectListener(this, 1));
        recyclerViewEndAm.setAdapter(endAmPmAdapter);
        RecyclerView recyclerViewEndHour = (RecyclerView) findViewById(R.id.recycler_hour);
        FlexboxLayoutManager flexboxLayoutManager6 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager6, 0, 1, 0);
        recyclerViewEndHour.setLayoutManager(flexboxLayoutManager6);
        ArrayList<SelectionState> selectionStateList4 = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // A 24:00 end shows here as hour 0 with morning checked in the end AM/PM list.
            selectionStateList4.add(new SelectionState(i + "", endHour == i));
        }
        hourAdapter = new MultiTypeAdapter5(15);
        hourAdapter.setList(selectionStateList4);
        hourAdapter.setOnItemClickListener(new CalendarTaskSelectListener(this, 5));
        recyclerViewEndHour.setAdapter(hourAdapter);
        RecyclerView recyclerViewEndMinute = (RecyclerView) findViewById(R.id.recycler_minute);
        FlexboxLayoutManager flexboxLayoutManager7 = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager7, 0, 1, 0);
        recyclerViewEndMinute.setLayoutManager(flexboxLayoutManager7);
        ArrayList<SelectionState> selectionStateList5 = new ArrayList<>();
        List<String> minuteList2 = Arrays.asList("00", "15", "30", "45");
        // Taken from position plus length, just as the start index is taken from the position.
        endMinuteIndex = c_2.i(positionBean.getHourPosition() + positionBean.getHour());
        for (int i = 0; i < minuteList2.size(); i++) {
            selectionStateList5.add(new SelectionState(minuteList2.get(i), i == endMinuteIndex));
        }
        minuteAdapter = new MultiTypeAdapter5(15);
        minuteAdapter.setList(selectionStateList5);
        minuteAdapter.setOnItemClickListener(new CalendarTaskSelectListener(this, 6));
        recyclerViewEndMinute.setAdapter(minuteAdapter);
        // 删除日程
        HabitUtils.clicksOf(deleteView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarTaskActions(this, 0));
        // throttleFirst passes the first click and drops any others for 300 ms, so a double tap
        // fires once. The CalendarTaskActions codes are 0 for delete, 1 and 2 for the start and
        // end stretch buttons, and 3 and 4 for the start and end point buttons.
        HabitUtils.clicksOf(findViewById(R.id.iv_start_stretching))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarTaskActions(this, 1));
        HabitUtils.clicksOf(findViewById(R.id.iv_end_stretching))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarTaskActions(this, 2));
        HabitUtils.clicksOf(findViewById(R.id.iv_start_point))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarTaskActions(this, 3));
        HabitUtils.clicksOf(findViewById(R.id.iv_end_point))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarTaskActions(this, 4));
        // 按设置自动向上拉伸开始时间
        if (enabled) {
            // Runs only when the enabled argument is true and the stored flag, which defaults to
            // false, is set. With auto set to true, resolveOverlap leaves the start alone if no
            // earlier block ends before it.
            Activity activity = getContext();
            int[] values = AppPreferences.lightTypeColors;
            if (PrefsStore.getInstance(activity).prefs.getBoolean("calendarTaskPopAutoStretchingStart", false)) {
                resolveOverlap(true);
            }
        }
    }

    /**
     * 重叠处理：把开始时间向上拉伸到同一天前一个日程的结束时间，
     * 前面没有日程时（非自动拉伸）拉伸到 0 点。
     */
    public final void resolveOverlap(boolean auto) {
        // Start in hours from midnight: adds 12 when startAmPm is 1, plus c_2.C of the minute
        // index.
        double startTime = this.startHour + (startAmPm == 1 ? 12 : 0) + c_2.C(startMinuteIndex);
        ArrayList<Double> startHourList = new ArrayList<>();
        ArrayList<Double> endHourList = new ArrayList<>();
        for (Object beans : allWeekBeans) {
            for (CalendarWeekBean.PositionBean bean : ((CalendarWeekBean) beans).getPositions()) {
                if (bean.getWeek() == week && bean != positionBean) {
                    // Another block on the same day starting exactly at this start stops the whole
                    // adjustment, and nothing changes.
                    if (bean.getHourPosition() == startTime) {
                        return;
                    }
                    startHourList.add(bean.getHourPosition());
                    endHourList.add(bean.getHourPosition() + bean.getHour());
                }
            }
        }
        // Both lookups use strict less-than, so a block whose end equals startTime does not count
        // as an earlier end.
        Double nearestEndHour = findNearestBelow(startTime, endHourList);
        Double nearestStartHour = findNearestBelow(startTime, startHourList);
        // 紧邻的前一个日程还没结束（与当前日程重叠），不处理
        if (nearestEndHour != null && nearestStartHour != null && nearestEndHour <= nearestStartHour) {
            return;
        }
        // The old check marks are cleared first because startHour and startMinuteIndex still point
        // at the old picks until they are overwritten below.
        if (nearestEndHour != null) {
            // 把开始时间移到前一个日程的结束时间
            ((SelectionState) hourPositionAdapter.getData().get(startHour)).checked = false;
            ((SelectionState) minutePositionAdapter.getData().get(startMinuteIndex)).checked = false;
            //矫正小时、分钟
            if (nearestEndHour >= 12) {
                startAmPm = 1;
                ((SelectionState) amPmAdapter.getData().get(0)).checked = false;
                ((SelectionState) amPmAdapter.getData().get(1)).checked = true;
                // Example: nearest end 13.5 gives afternoon and startHour 1.
                startHour = (int) Math.floor(nearestEndHour) - 12;
            } else {
                startAmPm = 0;
                ((SelectionState) amPmAdapter.getData().get(0)).checked = true;
                ((SelectionState) amPmAdapter.getData().get(1)).checked = false;
                startHour = (int) Math.floor(nearestEndHour);
                // Keeps the hour list index from going below zero.
                if (startHour < 0) startHour = 0;
            }
            // 计算 startMinuteIndex
            startMinuteIndex = c_2.i(nearestEndHour);
            ((SelectionState) hourPositionAdapter.getData().get(startHour)).checked = true;
            ((SelectionState) minutePositionAdapter.getData().get(startMinuteIndex)).checked = true;
        } else {
            // With no earlier end, an automatic run keeps the start, while a manual run moves it
            // to 00:00.
            if (auto) return;
            ((SelectionState) hourPositionAdapter.getData().get(startHour)).checked = false;
            ((SelectionState) minutePositionAdapter.getData().get(startMinuteIndex)).checked = false;
            startAmPm = 0;
            ((SelectionState) amPmAdapter.getData().get(0)).checked = true;
            ((SelectionState) amPmAdapter.getData().get(1)).checked = false;
            startHour = 0;
            startMinuteIndex = 0;
            ((SelectionState) hourPositionAdapter.getData().get(0)).checked = true;
            ((SelectionState) minutePositionAdapter.getData().get(startMinuteIndex)).checked = true;
        }
        // The flags were changed in place, so the three start lists are redrawn before the new
        // time is written to the bean.
        amPmAdapter.notifyDataSetChanged();
        hourPositionAdapter.notifyDataSetChanged();
        minutePositionAdapter.notifyDataSetChanged();
        applyPositionChange();
    }

    /**
     * 返回 arrayList 中所有元素里小于 value 的最大值。
     * 如果没有元素满足条件，则返回 null。
     *
     * @param value     给定值
     * @param arrayList 要检查的数组
     * @return arrayList 中小于 value 的最大值，如果没有满足条件的元素，则返回 null
     */
    public static Double findNearestBelow(double value, ArrayList<Double> arrayList) {
        Double nearest = null;
        for (Double num : arrayList) {
            // 只处理小于 value 的元素
            if (num < value) {
                // Keeps the largest element strictly below value. For example, value 10 over [8,
                // 9.5, 11, 10] gives 9.5, and an empty list or one with nothing smaller gives
                // null.
                if (nearest == null || (value - num < value - nearest)) {
                    nearest = num;
                }
            }
        }
        return nearest;
    }

    /**
     * 应用小时&week变化，安全性矫正
     */
    public final void applyPositionChange() {
        // Both ends are rebuilt in hours the same way resolveOverlap builds the start.
        double startTime = startAmPm == DEFAULT_INDEX ? startHour + c_2.C(startMinuteIndex) : startHour + 12 + c_2.C(startMinuteIndex);
        double endTime = endAmPm == DEFAULT_INDEX ? endHour + c_2.C(endMinuteIndex) : endHour + 12 + c_2.C(endMinuteIndex);
        // 持续时间
        double duration = endTime - startTime;
        // With a 24:00 end the length runs to midnight. For example, a start of 23.5 gives 0.5. If
        // less than a quarter hour remains, the popup is dismissed and nothing is written.
        if (endAmPm == DEFAULT_INDEX && endHour == 0 && endMinuteIndex == 0) {
            // 结束于 24 点
            duration = 24 - startTime;
            if (duration < 0.25) {
                dismiss(true);
                return;
            }
        } else if (duration < 0.25) {
            // Any other end at or before the start, or less than a quarter hour after it, is
            // widened. For example, start 10 with end 9 gives -1, which is stored as 0.25.
            duration = 0.25;
        }
        // Same value as startTime.
        double hourPosition = startAmPm == DEFAULT_INDEX ? startHour + c_2.C(startMinuteIndex) : startHour + 12 + c_2.C(startMinuteIndex);
        // 不变
        if (positionBean.getHour() == duration && positionBean.getHourPosition() == hourPosition && positionBean.getWeek() == week) {
            return;
        }
        // The bean object passed in is changed in place before onCancel runs.
        positionBean.setWeek(week);
        positionBean.setHour(duration);
        positionBean.setHourPosition(hourPosition);
        listener.onCancel();
    }
}
