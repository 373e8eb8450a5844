/*
 * Closes at once when AppUtils.getCurrentUser returns a user; otherwise it computes the start date
 * of the current week and asks the remote client for the upcoming weeks, handing that date to both
 * the request and its callback. onDestroy dismisses the role popup if it is still showing.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.CalendarRolePop;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;

public class CalendarFloatingTaskActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public CalendarRolePop rolePopup; // 角色选择

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_floating_task);

        Object user = AppUtils.getCurrentUser(this);

        if (user != null) {
            finish();
            return;
        }

        // Formatted as "yyyy-MM-dd" in the device's default locale and time zone; this is the
        // string getWeekStartDate converts.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(new Date()); // 获取当前日期并格式化
        String weekMonday = AppDataUtils.getWeekStartDate(currentDate);

        LocalDataUtils.createRemoteClient(this, false).getUpcomingWeeks(new CallbackDispatcher5(CalendarFloatingTaskActivity.this, weekMonday, 20), weekMonday);

    }

    @Override
    public final void onDestroy() {
        if (rolePopup != null && rolePopup.isShowing()) {
            // Dismissed before the reference is dropped so the popup does not outlive the activity
            // window.
            rolePopup.dismiss(true);
        }
        rolePopup = null;
        super.onDestroy();
    }
}
