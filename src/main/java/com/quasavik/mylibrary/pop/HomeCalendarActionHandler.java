/*
 * Handles the two actions of the home calendar time popup. Kind 0 builds an entry from the popup's
 * date, event, picked time and optional extra text, saves it through AppPreferences and closes the
 * popup. Any other kind sets the hour and minute pickers from the current clock. The pickers'
 * values serve as indexes into pop.hourValues and pop.minuteValues.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;

import com.quasavik.mylibrary.utils.AppPreferences;

import function.ObjectConsumer;
import app.store.StringUtils;

import java.util.Calendar;

public final class HomeCalendarActionHandler implements ObjectConsumer {
    public final int kind;
    public final HomeCalendarPop pop;

    public HomeCalendarActionHandler(HomeCalendarPop homeCalendarPop, int kind) {
        this.kind = kind;
        this.pop = homeCalendarPop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                int hourIndex = pop.hourPicker.getValue();
                String hour = pop.hourValues[hourIndex];
                // One leading zero is stripped: "09" becomes "9" and "00" becomes "0". So "09"
                // with minute "30" gives "9:30".
                String hourText = hour.startsWith("0") ? hour.substring(1) : hour;
                int minuteIndex = pop.minutePicker.getValue();
                String time = StringUtils.concat(hourText, ":", pop.minuteValues[minuteIndex]);
                // Parts are joined with "@". For example, date "D", event "E" and time 9:30 give
                // "D@E@9:30". The extra text is added as a fourth part only when it is non-empty.
                String entry = StringUtils.appendAll(new StringBuilder().append(pop.dateText).append("@"), pop.eventText, "@", time);
                String extraText = pop.extraText;
                String result = !TextUtils.isEmpty(extraText) ? StringUtils.concat(entry, "@", extraText) : entry;
                AppPreferences.saveCalendarTimeData(pop.getContext(), result);
                pop.dismiss(true);
                return;
            }
            default: {
                // Preselects the current time rounded to the nearest quarter hour
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Adding 7 before dividing by 15 rounds to the nearest index: minute 22 gives
                // 29/15 = 1, and minute 23 gives 30/15 = 2.
                int minuteIndex = (calendar.get(Calendar.MINUTE) + 7) / 15;
                // With four minute entries, minutes 53 to 59 give index 4, so the time rolls to
                // minute 0 of the next hour, and hour 23 wraps to 0.
                if (minuteIndex >= pop.minuteValues.length) {
                    hour++;
                    hour %= 24;
                    minuteIndex = 0;
                }
                pop.hourPicker.setValue(hour);
                pop.minutePicker.setValue(minuteIndex);
                return;
            }
        }
    }
}
