package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.Calendar;
import java.util.Locale;

/**
 * The work timer's month: each working day of this month (the weekdays of "workTimerConfig",
 * "wage,start,end,weekdays" with Monday first) with its pay for one full shift, and the total.
 */
public class WorkMonthActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_text);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        String[] values = PrefsStore.getInstance(this).prefs.getString("workTimerConfig", "").split(",");
        StringBuilder text = new StringBuilder();
        double wage = 0;
        try {
            wage = Double.parseDouble(values[0]);
        } catch (NumberFormatException e) {
            values = new String[0];
        }
        if (values.length == 4 && values[3].length() == 7) {
            double dayPay = WorkTimerActivity.minutesBetween(values[1], values[2]) * wage / 60.0;
            Calendar day = Calendar.getInstance();
            int month = day.get(Calendar.MONTH);
            day.set(Calendar.DAY_OF_MONTH, 1);
            double total = 0;
            while (day.get(Calendar.MONTH) == month) {
                // DAY_OF_WEEK counts Sunday as 1, so Monday (2) is index 0 of the weekday string.
                if (values[3].charAt((day.get(Calendar.DAY_OF_WEEK) + 5) % 7) == '1') {
                    total += dayPay;
                    text.append(String.format(Locale.getDefault(), "%02d-%02d  %.2f\n", month + 1, day.get(Calendar.DAY_OF_MONTH), dayPay));
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            text.append(String.format(Locale.getDefault(), "合计  %.2f", total));
        }
        ((TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
