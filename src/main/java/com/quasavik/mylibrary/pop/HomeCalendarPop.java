/*
 * Sets up an hour wheel and a quarter-hour wheel from the saved calendar time data, split on "@".
 * The first, second and fourth parts are kept in fields, and the third is not stored. The OK and
 * now buttons go to HomeCalendarActionHandler kinds 0 and 1, and the role button goes to a
 * PopActionListener of kind 27 that also gets listener. The constructor ends by running the kind 1
 * handler once directly, the same one the now button uses.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * Sets the start time of the running calendar role (calendarTimeData: role@name@time[@detail]), in
 * 15-minute steps; the role button hands over to listener.
 */
public class HomeCalendarPop extends BasePopupWindow {
    public final NumberPicker hourPicker, minutePicker;
    public final String[] hourValues = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    public final String[] minuteValues = {"00", "15", "30", "45"};
    public final String dateText, eventText, extraText;

    public HomeCalendarPop(Context context, ConfirmCallback listener) {
        super(context);
        setContentView(R.layout.pop_home_calendar);
        String[] parts = AppPreferences.getCalendarTimeData(context).split("@");
        dateText = parts[0];
        // split always returns at least one element, so parts[0] exists; the others fall back to
        // an empty string, e.g. "a@b" gives eventText "b" and extraText "".
        eventText = parts.length > 1 ? parts[1] : "";
        extraText = parts.length > 3 ? parts[3] : "";
        hourPicker = findViewById(R.id.np_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hourValues.length - 1);
        hourPicker.setDisplayedValues(hourValues);
        minutePicker = findViewById(R.id.np_minute);
        minutePicker.setMinValue(0);
        // Picker values are indices into the arrays: hour 13 is index 13, and minute 30 is index 2
        // of minuteValues.
        minutePicker.setMaxValue(minuteValues.length - 1);
        minutePicker.setDisplayedValues(minuteValues);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        HabitUtils.clicks(findViewById(R.id.tv_ok)).throttleFirst(300L, unit).subscribe(new HomeCalendarActionHandler(this, 0));
        HabitUtils.clicks(findViewById(R.id.tv_now)).throttleFirst(300L, unit).subscribe(new HomeCalendarActionHandler(this, 1));
        HabitUtils.clicks(findViewById(R.id.tv_role)).throttleFirst(300L, unit).subscribe(new PopActionListener(this, listener, 27));
        // This direct call comes last, so both pickers already have their ranges and displayed
        // values when it runs.
        new HomeCalendarActionHandler(this, 1).accept(kotlin.Unit.INSTANCE);
    }
}
