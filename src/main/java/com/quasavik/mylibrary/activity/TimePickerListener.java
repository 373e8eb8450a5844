/*
 * Receives the time picked in a TimePickerDialog and writes it into the screen that opened it. The
 * mode decides which class the target is cast to, so a mismatched pair throws ClassCastException.
 * Modes 0 to 4 format the time as zero-padded hours and minutes into a field. Any other mode
 * treats the target as a NotificationBottomPop and sets an alarm for today at the chosen time.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.NotificationBottomPop;

import java.util.Calendar;
import java.util.Locale;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    /**
     * Typed as Object; its real class must match the mode's cast.
     */
    public final Object target;
    public final int mode;

    public TimePickerListener(Object object, int mode) {
        this.mode = mode;
        this.target = object;
    }

    @Override 
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        Object object = this.target;
        switch (this.mode) {
            case 0:
                BillAddActivity billAddActivity = (BillAddActivity) object;
                int i3 = BillAddActivity.DEFAULT_TYPE;
                billAddActivity.getClass();
                // hourOfDay and minute are padded, so 9 and 5 format as "09:05".
                String format = String.format("%02d:%02d", Integer.valueOf(hourOfDay), Integer.valueOf(minute));
                ((TextView) billAddActivity.binding.extraC).setText(format);
                return;
            case 3:
                FamilyBillInviteActivity familyBillInviteActivity = (FamilyBillInviteActivity) object;
                int i4 = FamilyBillInviteActivity.ZERO_INT;
                familyBillInviteActivity.getClass();
                // The formatted time is stored in currentTime before display, so the activity
                // keeps the value as well as the label.
                familyBillInviteActivity.currentTime = String.format("%02d:%02d", Integer.valueOf(hourOfDay), Integer.valueOf(minute));
                familyBillInviteActivity.hourText.setText(familyBillInviteActivity.currentTime);
                return;
            case 2:
                EmotionAddActivity emotionAddActivity = (EmotionAddActivity) object;
                int i5 = EmotionAddActivity.DEFAULT_VALUE;
                emotionAddActivity.getClass();
                String format2 = String.format("%02d:%02d", Integer.valueOf(hourOfDay), Integer.valueOf(minute));
                emotionAddActivity.binding.hourView.setText(format2);
                return;
            case 4:
                TravelPlanInfoAddActivity travelPlanInfoAddActivity = (TravelPlanInfoAddActivity) object;
                String format3 = String.format("%02d:%02d", Integer.valueOf(hourOfDay), Integer.valueOf(minute));
                ((EditText) travelPlanInfoAddActivity.binding.volumeView).setText(format3);
                // The cursor is moved to the end after setText.
                CommonHelper.moveCursorToEnd((EditText) travelPlanInfoAddActivity.binding.volumeView);
                return;
            case 1:
                DrinkAddActivity drinkAddActivity = (DrinkAddActivity) object;
                // DrinkAddActivity.time holds hours, minutes and seconds, and the seconds at
                // offsets 6 to 8 are kept. For example "07:30:45" with 9 and 5 picked becomes
                // "09:05:45". A time shorter than 8 characters gets "00".
                String substring = drinkAddActivity.time.length() >= 8 ? drinkAddActivity.time.substring(6, 8) : "00";
                drinkAddActivity.time = String.format(Locale.getDefault(), "%02d:%02d:%s", Integer.valueOf(hourOfDay), Integer.valueOf(minute), substring);
                // Only the first five characters, hours and minutes, are displayed.
                drinkAddActivity.binding.tvTime.setText(drinkAddActivity.time.substring(0, 5));
                return;
            default:
                NotificationBottomPop notificationBottomPop = (NotificationBottomPop) object;
                int i6 = NotificationBottomPop.defaultValue;
                notificationBottomPop.getClass();
                try {
                    // The calendar keeps today's date and only replaces the time, with seconds and
                    // milliseconds zeroed.
                    Calendar instance = Calendar.getInstance();
                    instance.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    instance.set(Calendar.MINUTE, minute);
                    instance.set(Calendar.SECOND, 0);
                    instance.set(Calendar.MILLISECOND, 0);
                    long timeInMillis = instance.getTimeInMillis();
                    // A time less than one minute ahead is refused, including any earlier time
                    // today, because the date is never moved forward. At 10:00:30, picking 10:01
                    // is only 30000 ms ahead, so it is refused.
                    if (timeInMillis - System.currentTimeMillis() < 60000) {
                        AppDataUtils.showLongToast(notificationBottomPop.getContext(), "分钟数不能小于1");
                    } else {
                        notificationBottomPop.setAlarm(timeInMillis);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppDataUtils.showLongToast(notificationBottomPop.getContext(), "未知错误");
                    return;
                }
        }
    }
}
