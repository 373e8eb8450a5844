/*
 * Drives the work timer screen's controls by action code. The actions are closing, toggling seven
 * day views, switching from the clock to the settings form, 24-hour pickers for the start and end
 * times, opening the calculator for an hourly wage, and saving. The day views' selected state
 * doubles as the stored flag. Saving validates the wage, both times and their order, and packs the
 * seven selections into a 0/1 string. If anything differs from the activity's hourlyWage,
 * startTime, endTime and weekDays fields, it updates those fields, stores them in PrefsStore under
 * workTimerConfig and recomputes earnings. An unchanged configuration only returns to the clock
 * view.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.ClockView;

import function.ObjectConsumer;
import java.util.Calendar;

public final class WorkTimerActionConsumer implements ObjectConsumer {
    /**
     * Codes 9, 10 and 11, the default branch, then 1, 2 and 3 toggle the days in the order they
     * are packed into the saved string. Code 0 closes, 4 shows the form, 5 and 6 pick times, 7
     * opens the calculator and 8 saves.
     */
    public final int action;
    public final WorkTimerActivity activity;

    public WorkTimerActionConsumer(WorkTimerActivity workTimerActivity, int i) {
        this.action = i;
        this.activity = workTimerActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        WorkTimerActivity workTimerActivity = this.activity;
        switch (this.action) {
            case 0:
                workTimerActivity.finish();
                return;
            case 1:
                // Selection is the state that counts when saving; the blue or transparent
                // background only mirrors it.
                if (workTimerActivity.binding.layoutTwo.isSelected()) {
                    workTimerActivity.binding.layoutTwo.setSelected(false);
                    workTimerActivity.binding.layoutTwo.setBackgroundColor(workTimerActivity.getColor(R.color.color_translate));
                    return;
                } else {
                    workTimerActivity.binding.layoutTwo.setSelected(true);
                    workTimerActivity.binding.layoutTwo.setBackgroundColor(workTimerActivity.getColor(R.color.color_blue));
                    return;
                }
            case 2:
                if (workTimerActivity.binding.textFive.isSelected()) {
                    workTimerActivity.binding.textFive.setSelected(false);
                    workTimerActivity.binding.textFive.setBackgroundColor(workTimerActivity.getColor(R.color.color_translate));
                    return;
                } else {
                    workTimerActivity.binding.textFive.setSelected(true);
                    workTimerActivity.binding.textFive.setBackgroundColor(workTimerActivity.getColor(R.color.color_blue));
                    return;
                }
            case 3:
                if (((TextView) workTimerActivity.binding.listView).isSelected()) {
                    ((TextView) workTimerActivity.binding.listView).setSelected(false);
                    ((TextView) workTimerActivity.binding.listView).setBackgroundColor(workTimerActivity.getColor(R.color.color_translate));
                    return;
                } else {
                    ((TextView) workTimerActivity.binding.listView).setSelected(true);
                    ((TextView) workTimerActivity.binding.listView).setBackgroundColor(workTimerActivity.getColor(R.color.color_blue));
                    return;
                }
            case 4:
                // Shows the settings form and hides the clock and layoutOne, the reverse of what
                // an unchanged save does.
                workTimerActivity.binding.rootLayout.setVisibility(View.VISIBLE);
                ((ClockView) workTimerActivity.binding.clockView).setVisibility(View.GONE);
                workTimerActivity.binding.layoutOne.setVisibility(View.GONE);
                return;
            case 5:
                Calendar calendar = Calendar.getInstance();
                String startText = workTimerActivity.binding.textTwo.getText().toString();
                int startHour = 0;
                int startMinute = 0;
                // Seeds the picker from textTwo: "09:15" gives 9 and 15. An empty text throws
                // NumberFormatException, and "9" with no colon throws
                // ArrayIndexOutOfBoundsException; both fall back to the current time.
                try {
                    String[] startParts = startText.split(":");
                    startHour = Integer.parseInt(startParts[0]);
                    startMinute = Integer.parseInt(startParts[1]);
                } catch (Exception e) {
                    startHour = calendar.get(Calendar.HOUR_OF_DAY);
                    startMinute = calendar.get(Calendar.MINUTE);
                }
                // Listener code 0 marks the result as the start time; case 6 uses 1 for the end
                // time.
                new TimePickerDialog(workTimerActivity, new WorkTimerTimeSetListener(workTimerActivity, 0), startHour, startMinute, true).show();
                return;
            case 6:
                Calendar calendar2 = Calendar.getInstance();
                String endText = workTimerActivity.binding.textOne.getText().toString();
                int endHour = 0;
                int endMinute = 0;
                // Same parsing and fallback as the start picker, but reading textOne.
                try {
                    String[] endParts = endText.split(":");
                    endHour = Integer.parseInt(endParts[0]);
                    endMinute = Integer.parseInt(endParts[1]);
                } catch (Exception e) {
                    endHour = calendar2.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar2.get(Calendar.MINUTE);
                }
                new TimePickerDialog(workTimerActivity, new WorkTimerTimeSetListener(workTimerActivity, 1), endHour, endMinute, true).show();
                return;
            case 7:
                Intent intent = new Intent(workTimerActivity, (Class<?>) CalcActivity.class);
                // The extras are need_save true, result_type work_timer_hourly_wage and an empty
                // initial_input. startActivity is used, so nothing here waits for a result.
                intent.putExtra("need_save", true);
                intent.putExtra("result_type", "work_timer_hourly_wage");
                intent.putExtra("initial_input", "");
                workTimerActivity.startActivity(intent);
                return;
            case 8:
                double d;
                // Text that fails to parse counts as 0.0, so "abc" or "" fails the same
                // positive-wage check as a zero or negative entry.
                try {
                    d = Double.parseDouble(((EditText) workTimerActivity.binding.inputTwo).getText().toString());
                } catch (Exception e) {
                    d = 0.0d;
                }
                if (d <= 0.0d) {
                    ((EditText) workTimerActivity.binding.inputTwo).setError("请输入正确的时薪");
                    ((EditText) workTimerActivity.binding.inputTwo).requestFocus();
                    return;
                }
                ((EditText) workTimerActivity.binding.inputTwo).setError(null);
                // The checks run in order: start present, end present, not identical, end after
                // start. Each failure sets an error on one field and stops.
                String start = workTimerActivity.binding.textTwo.getText().toString();
                if (TextUtils.isEmpty(start)) {
                    workTimerActivity.binding.textTwo.setError("请选择上班时间");
                    return;
                }
                String end = workTimerActivity.binding.textOne.getText().toString();
                if (TextUtils.isEmpty(end)) {
                    workTimerActivity.binding.textOne.setError("请选择下班时间");
                    return;
                } else if (start.equals(end)) {
                    workTimerActivity.binding.textOne.setError("上班时间和下班时间不能相同");
                    return;
                } else if (WorkTimerActivity.minutesBetween(start, end) <= 0) {
                    workTimerActivity.binding.textOne.setError("下班时间必须大于上班时间");
                    return;
                } else {
                    // One "1"/"0" flag per day toggle, in display order
                    StringBuilder sb = new StringBuilder();
                    sb.append(workTimerActivity.binding.textThree.isSelected() ? "1" : "0");
                    sb.append(((TextView) workTimerActivity.binding.viewFour).isSelected() ? "1" : "0");
                    sb.append(((TextView) workTimerActivity.binding.viewFive).isSelected() ? "1" : "0");
                    sb.append(((TextView) workTimerActivity.binding.layoutThree).isSelected() ? "1" : "0");
                    sb.append(workTimerActivity.binding.layoutTwo.isSelected() ? "1" : "0");
                    sb.append(workTimerActivity.binding.textFive.isSelected() ? "1" : "0");
                    sb.append(((TextView) workTimerActivity.binding.listView).isSelected() ? "1" : "0");
                    // The result has seven characters, for example "1111100" when only the first
                    // five toggles are selected.
                    String days = sb.toString();
                    // Unchanged configuration: just switch back to the clock
                    if (!TextUtils.isEmpty(workTimerActivity.hourlyWage) && workTimerActivity.hourlyWage.equals(String.valueOf(d)) && !TextUtils.isEmpty(start) && workTimerActivity.startTime.equals(start) && !TextUtils.isEmpty(end) && workTimerActivity.endTime.equals(end) && !TextUtils.isEmpty(workTimerActivity.weekDays) && workTimerActivity.weekDays.equals(days)) {
                        workTimerActivity.binding.rootLayout.setVisibility(View.GONE);
                        ((ClockView) workTimerActivity.binding.clockView).setVisibility(View.VISIBLE);
                        workTimerActivity.binding.layoutOne.setVisibility(View.VISIBLE);
                        workTimerActivity.hideKeyboard();
                        return;
                    }
                    workTimerActivity.hideKeyboard();
                    // The fields are updated before the write, so the next unchanged-check
                    // compares against what was just saved.
                    workTimerActivity.hourlyWage = String.valueOf(d);
                    workTimerActivity.startTime = start;
                    workTimerActivity.endTime = end;
                    workTimerActivity.weekDays = days;
                    // The values are joined by commas, for example 25.0,09:00,18:00,1111100. The
                    // wage is appended as a double, so an entry of "25" is stored as 25.0.
                    String config = d + "," + start + "," + end + "," + days;
                    PrefsStore.getInstance(workTimerActivity).putString("workTimerConfig", config);
                    // updateEarnings runs only after the new fields and the stored config are in
                    // place.
                    workTimerActivity.updateEarnings();
                    return;
                }
            case 9:
                // The same toggle as the other day views, for the first character of the packed
                // day string.
                if (workTimerActivity.binding.textThree.isSelected()) {
                    workTimerActivity.binding.textThree.setSelected(false);
                    workTimerActivity.binding.textThree.setBackgroundColor(workTimerActivity.getColor(R.color.color_translate));
                    return;
                } else {
                    workTimerActivity.binding.textThree.setSelected(true);
                    workTimerActivity.binding.textThree.setBackgroundColor(workTimerActivity.getColor(R.color.color_blue));
                    return;
                }
            case 10:
                // Toggles the second day flag.
                if (((TextView) workTimerActivity.binding.viewFour).isSelected()) {
                    ((TextView) workTimerActivity.binding.viewFour).setSelected(false);
                    ((TextView) workTimerActivity.binding.viewFour).setBackgroundColor(workTimerActivity.getColor(R.color.color_translate));
                    return;
                } else {
                    ((TextView) workTimerActivity.binding.viewFour).setSelected(true);
                    ((TextView) workTimerActivity.binding.viewFour).setBackgroundColor(workTimerActivity.getColor(R.color.color_blue));
                    return;
                }
            case 11:
                // Toggles the third day flag.
                if (((TextView) workTimerActivity.binding.viewFive).isSelected()) {
                    ((TextView) workTimerActivity.binding.viewFive).setSelected(false);
                    ((TextView) workTimerActivity.binding.viewFive).setBackgroundColor(workTimerActivity.getColor(R.color.color_translate));
                    return;
                } else {
                    ((TextView) workTimerActivity.binding.viewFive).setSelected(true);
                    ((TextView) workTimerActivity.binding.viewFive).setBackgroundColor(workTimerActivity.getColor(R.color.color_blue));
                    return;
                }
            default:
                // The default branch toggles the fourth day flag for any code not matched above.
                if (((TextView) workTimerActivity.binding.layoutThree).isSelected()) {
                    ((TextView) workTimerActivity.binding.layoutThree).setSelected(false);
                    ((TextView) workTimerActivity.binding.layoutThree).setBackgroundColor(workTimerActivity.getColor(R.color.color_translate));
                    return;
                } else {
                    ((TextView) workTimerActivity.binding.layoutThree).setSelected(true);
                    ((TextView) workTimerActivity.binding.layoutThree).setBackgroundColor(workTimerActivity.getColor(R.color.color_blue));
                    return;
                }
        }
    }
}
