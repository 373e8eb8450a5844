/*
 * Lets the user pick a time with two NumberPickers, hours 00 to 24 and minutes in 15-minute steps,
 * in a popup that slides up on show and down on dismiss. The constructor titles the popup with
 * name, or 选择时间 when it is empty. It fills both pickers, attaches CalendarRoleTimeListener with
 * code 0 for hours and 1 for minutes, and presets them from originTime. Cancel goes to
 * CalendarRoleTimeListener with code 2 and save to PopActionListener with the callback and code
 * 10. Each button passes on only the first click per 300 ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.shawnlin.numberpicker.NumberPicker;

import androidx.media3.session.PopupPickCallback;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/***
 * 选择时间
 */
public class CalendarRoleTimePop extends BasePopupWindow {

    /**
     * Index 0 is both 00 hours and 00 minutes, so this one constant resets either picker.
     */
    public static final int DEFAULT_INDEX = 0; // 默认小时、分钟

    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;

    // 小时数组，从00到24
    public final String[] hours = {
            "00", "01", "02", "03", "04", "05", "06", "07", "08", "09",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24"
    };

    // 分钟数组，从00到45，按15分钟递增
    public final String[] minutes = {
            "00", "15", "30", "45"
    };

    public CalendarRoleTimePop(Context context, String name, String originTime, PopupPickCallback callback) {
        super(context);
        setContentView(R.layout.pop_calendar_role_time);
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(name) ? "选择时间" : name);
        // 获取小时和分钟的NumberPicker实例
        hourPicker = (NumberPicker) findViewById(R.id.np_hour);
        hourPicker.setMinValue(0);
        // Picker values are indexes into hours. Wrapping is off, so scrolling stops at 00 and 24
        // instead of cycling.
        hourPicker.setMaxValue(hours.length - 1);
        hourPicker.setDisplayedValues(hours);
        hourPicker.setWrapSelectorWheel(false);

        minutePicker = (NumberPicker) findViewById(R.id.np_minute);
        minutePicker.setMinValue(0);
        // Minute picker values are indexes 0 to 3, not minutes; index 2 means 30.
        minutePicker.setMaxValue(minutes.length - 1);
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setWrapSelectorWheel(false);

        // 设置值变化监听器
        hourPicker.setOnValueChangedListener(new CalendarRoleTimeListener(this, 0));

        minutePicker.setOnValueChangedListener(new CalendarRoleTimeListener(this, 1));


        // 解析传入的时间字符串（期望格式为"HH:mm"）
        if (TextUtils.isEmpty(originTime)) {
            // A null or empty originTime leaves both pickers at 00:00.
            hourPicker.setValue(DEFAULT_INDEX);
            minutePicker.setValue(DEFAULT_INDEX);
        } else {
            String[] timeParts = originTime.split(":");
            // Anything that does not split into exactly two parts on ':' falls back to 00:00, for
            // example "9" or "1:2:3".
            if (timeParts.length != 2) {
                hourPicker.setValue(DEFAULT_INDEX);
                minutePicker.setValue(DEFAULT_INDEX);
            } else {
                try {
                    // A non-numeric part throws NumberFormatException; the catch below then resets
                    // both pickers.
                    int initialHour = Integer.parseInt(timeParts[0]);
                    int initialMinute = Integer.parseInt(timeParts[1]);

                    // 验证小时
                    if (initialHour < 0 || initialHour > 24) {
                        // An out-of-range hour resets only the hour, so "30:15" shows 00:15.
                        hourPicker.setValue(DEFAULT_INDEX);
                    } else {
                        // The hour works as the index because hours[i] reads i, so 9 selects "09".
                        hourPicker.setValue(initialHour);
                    }

                    // 查找minute在minutes数组中的索引
                    int minuteIndex = DEFAULT_INDEX;
                    // Only exact quarter minutes match. "09:20" keeps index 0 and shows 09:00,
                    // while "09:45" gives index 3.
                    for (int i = 0; i < minutes.length; i++) {
                        if (initialMinute == Integer.parseInt(minutes[i])) {
                            minuteIndex = i;
                            break;
                        }
                    }

                    // 如果是24小时，分钟设置为00
                    if (initialHour == 24) {
                        // Hour 24 forces minute 00, so "24:30" shows 24:00.
                        minuteIndex = DEFAULT_INDEX;
                    }

                    minutePicker.setValue(minuteIndex);
                } catch (Exception e) {
                    hourPicker.setValue(DEFAULT_INDEX);
                    minutePicker.setValue(DEFAULT_INDEX);
                }
            }
        }

        // 取消按钮
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleTimeListener(this, 2));
        // 保存按钮
        HabitUtils.clicksOf(findViewById(R.id.tv_save)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener(this, callback, 10));

    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // 向下移出，持续时间 500 毫秒
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,   // fromXType, fromXValue
                Animation.RELATIVE_TO_SELF, 0f,   // toXType,   toXValue
                Animation.RELATIVE_TO_SELF, 0f, // fromYType, fromYValue (相对自身)
                Animation.RELATIVE_TO_SELF, 1f  // toYType,   toYValue   (相对自身)
        );
        anim.setDuration(500);
        // fillAfter keeps the popup at its slid-out position when the 500 ms animation ends
        // instead of snapping back.
        anim.setFillAfter(true);
        return anim;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // 从底部移入，持续时间 500 毫秒
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,   // fromXType, fromXValue
                Animation.RELATIVE_TO_SELF, 0f,   // toXType,   toXValue
                Animation.RELATIVE_TO_SELF, 1f, // fromYType, fromYValue
                Animation.RELATIVE_TO_SELF, 0f  // toYType,   toYValue
        );
        anim.setDuration(500);
        // Starting Y at 1f of the view's own height puts it fully below its place, so it slides up
        // into view.
        anim.setFillAfter(true);
        return anim;
    }

}
