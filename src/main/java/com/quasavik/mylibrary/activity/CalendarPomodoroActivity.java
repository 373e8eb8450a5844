/*
 * Shows a clock view on a screen that stays awake. It fails with NullPointerException if the clock
 * view is missing, shifts the clock left by half the screen width plus 10 dp, starts it from the
 * startMinute extra (0 when absent) and schedules its ticks.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.net.AppUtils;
import app.sync.dispatch.MultiCallback;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.ClockView;

public class CalendarPomodoroActivity extends AppCompatActivity {
    public MultiCallback binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_calendar_pomodoro, null, false);
        ClockView clockView = (ClockView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.clock_view);
        if (clockView == null) {
            String resourceName = view.getResources().getResourceName(R.id.clock_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout layout = (LinearLayout) view;
        // The clock is reached afterwards through binding.owner, cast back to ClockView.
        binding = new MultiCallback(4, clockView, layout);
        setContentView(layout);
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((ClockView) binding.owner).setTranslationX(-(int) (AppUtils.getScreenWidth(this) / 2.0)
                - AppUtils.dpToPx(getApplicationContext(), 10.0F));
        ((ClockView) binding.owner).setStartMinute(getIntent().getIntExtra("startMinute", 0));
        ((ClockView) binding.owner).scheduleTick();
    }
}
