package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import app.store.StringUtils;

public class TodoDayTimePop extends BottomPopupView {
    /**
     * Index 0 means no hour, and index i+1 holds hour i, so a picker index is always hour + 1. For
     * example, "09" sits at index 10.
     */
    public final String[] hourValues = {"--", "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Only quarter hours can be picked. A stored minute outside this list leaves the minute wheel
     * where it was when syncPickersWithValue runs.
     */
    public final String[] minuteValues = {"00", "15", "30", "45"};

    public NumberPicker hourPicker, minutePicker;
    public String startTime, endTime;
    /**
     * Selects which of startTime and endTime the shared pickers show and write; the tabs display
     * the same choice.
     */
    public boolean isStartSelected;
    public final ResultListener callback;

    public View startTabLayout, endTabLayout;
    public TextView startTabText, endTabText;
    public TextView startTimeText, endTimeText;

    public TodoDayTimePop(Context context, String startTime, String endTime, boolean isStartSelected, ResultListener callback) {
        super(context);
        this.startTime = startTime;
        this.endTime = endTime;
        this.isStartSelected = isStartSelected;
        this.callback = callback;
    }

    /** The start and end picked, as TodoDayInviteAcceptPop takes them. */
    public interface ResultCallback {
        void callback(String start, String end);
    }

    /** Opens on the start tab; the result goes to callback. */
    public TodoDayTimePop(Context context, String startTime, String endTime, ResultCallback callback) {
        // The method reference adapts a ResultCallback to the ResultListener that the main
        // constructor stores.
        this(context, startTime, endTime, true, callback::callback);
    }

    /** Shows this sheet (TodoDayInviteAcceptPop's name for show()). */
    public final void showPopupWindow() {
        show();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_time;
    }

    @Override
    public final void onCreate() {
        hourPicker = findViewById(R.id.np_hour);
        hourPicker.setMinValue(0);
        // The maximum index is 24, so the wheel covers "--" plus hours 00 to 23.
        hourPicker.setMaxValue(hourValues.length - 1);
        hourPicker.setDisplayedValues(hourValues);
        // With wrapping off, the wheel stops at "--" and "23" instead of cycling between them.
        hourPicker.setWrapSelectorWheel(false);

        minutePicker = findViewById(R.id.np_minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteValues.length - 1);
        minutePicker.setDisplayedValues(minuteValues);
        minutePicker.setWrapSelectorWheel(false);

        startTabLayout = findViewById(R.id.ll_tab_start);
        endTabLayout = findViewById(R.id.ll_tab_end);
        startTabText = findViewById(R.id.tv_tab_start);
        endTabText = findViewById(R.id.tv_tab_end);
        startTimeText = findViewById(R.id.tv_tab_start_time);
        endTimeText = findViewById(R.id.tv_tab_end_time);

        // Only the start value gets a default. An empty end stays empty, and its tab text shows
        // "--".
        if (startTime == null || startTime.isEmpty()) {
            startTime = getCurrentTimeDefault();
        }

        // The pickers are synced after the default is filled in, so an empty start opens on the
        // current quarter hour.
        syncPickersWithValue();
        updateTabs();

        HabitUtils.clicks(startTabLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTimeSelectListener(this, 0));
        HabitUtils.clicks(endTabLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTimeSelectListener(this, 1));
        HabitUtils.clicks(findViewById(R.id.tv_save)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTimeSelectListener(this, 2));
        HabitUtils.clicks(findViewById(R.id.tv_clear)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTimeSelectListener(this, 3));
    }

    private String getCurrentTimeDefault() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        // Integer division floors the minute to a quarter hour. At 9:47, 47/15 = 3 and 3*15 = 45,
        // which gives "9:45". At 14:05 the minute is 0, which becomes "00" and gives "14:00".
        int minute = (calendar.get(java.util.Calendar.MINUTE) / 15) * 15;
        String minStr = minute == 0 ? "00" : String.valueOf(minute);
        return hour + ":" + minStr;
    }

    public final void saveSelectedTime() {
        int hourIndex = hourPicker.getValue();
        int minuteIndex = minutePicker.getValue();

        String hourStr = hourValues[hourIndex];
        String minuteStr = minuteValues[minuteIndex];

        String timeValue;
        // Choosing "--" stores null, whatever the minute wheel shows.
        if ("--".equals(hourStr)) {
            timeValue = null;
        } else {
            // Stripping the zero keeps the unpadded hour form of getCurrentTimeDefault. "09" with
            // "30" becomes "9:30", and "00" becomes "0".
            if (hourStr.startsWith("0")) {
                hourStr = hourStr.substring(1);
            }
            timeValue = StringUtils.concat(hourStr, ":", minuteStr);
        }

        // Only the active tab's field changes, and nothing is sent to callback here.
        if (isStartSelected) {
            startTime = timeValue;
        } else {
            endTime = timeValue;
        }
    }

    public final void syncPickersWithValue() {
        String currentValue = isStartSelected ? startTime : endTime;
        // An empty value puts both wheels on index 0, which is "--" and "00".
        if (currentValue == null || currentValue.isEmpty()) {
            hourPicker.setValue(0);
            minutePicker.setValue(0);
            return;
        }

        String[] parts = currentValue.split(":");
        // A value without exactly one colon leaves both wheels unchanged. A non-numeric part makes
        // Integer.parseInt throw NumberFormatException.
        if (parts.length != 2) return;

        // 索引0为"--"，小时需偏移1
        int hour = Integer.parseInt(parts[0]);
        hourPicker.setValue(hour + 1);

        int minute = Integer.parseInt(parts[1]);
        // For "9:30", the hour wheel goes to index 10 and minute 30 matches index 2.
        for (int i = 0; i < minuteValues.length; i++) {
            if (minute == Integer.parseInt(minuteValues[i])) {
                minutePicker.setValue(i);
                break;
            }
        }
    }

    public final void updateTabs() {
        // The active tab hides its own time text because the wheels show that value. The inactive
        // tab shows its stored value, or "--" when that value is empty or null.
        if (isStartSelected) {
            startTabLayout.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            startTabText.setTextColor(getContext().getResources().getColor(R.color.white));
            startTimeText.setVisibility(View.GONE);
            endTabLayout.setBackground(null);
            endTabText.setTextColor(getContext().getResources().getColor(R.color.color_title_3));
            endTimeText.setVisibility(View.VISIBLE);
            endTimeText.setText(endTime != null && !endTime.isEmpty() ? endTime : "--");
        } else {
            endTabLayout.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            endTabText.setTextColor(getContext().getResources().getColor(R.color.white));
            endTimeText.setVisibility(View.GONE);
            startTabLayout.setBackground(null);
            startTabText.setTextColor(getContext().getResources().getColor(R.color.color_title_3));
            startTimeText.setVisibility(View.VISIBLE);
            startTimeText.setText(startTime != null && !startTime.isEmpty() ? startTime : "--");
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
