/*
 * Shows one year of events, one row per month, for the year of the yyyy-MM-dd date passed as the
 * intent extra "date". onCreate checks that six views exist and builds the binding. It then parses
 * the date into the calendar and year fields, restores the Chinese-calendar switch from a stored
 * preference, and calls loadEvents to build the adapter. A delayed task receives the starting
 * month, and the back, previous and next icons and the switch are routed to coded listeners. The
 * activity is registered with EventBus in onCreate, closes itself when a OneDayYearEventBean
 * arrives, and unregisters in onDestroy.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MonthScrollOrTodoDeleteTask;

import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.kyleduo.switchbutton.SwitchButton;

import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import toggle.SwitchCheckListener;
import y6.OneDayCalendarAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class OneDayCalendarActivity extends AppCompatActivity {
    public SixViewBinding binding;
    /**
     * Year shown in the title and used by loadEvents; set only once a date has been parsed.
     */
    public int year;
    /**
     * Date being viewed; null until parsing succeeds, and loadEvents hands this same object to the
     * adapter.
     */
    public Calendar calendar;
    public OneDayCalendarAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        View view = getLayoutInflater().inflate(R.layout.activity_one_day_calendar, null, false);
        // id tracks the view being looked up, so the exception at the end names the first of the
        // six that is missing.
        int id = R.id.iv_back;
        ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
        if (ivBack != null) {
            id = R.id.iv_last_date;
            ImageView ivLastDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_last_date);
            if (ivLastDate != null) {
                id = R.id.iv_next_date;
                ImageView ivNextDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_next_date);
                if (ivNextDate != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        id = R.id.switch_chinese_calendar;
                        SwitchButton switchButton = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                                R.id.switch_chinese_calendar);
                        if (switchButton != null) {
                            id = R.id.tv_date;
                            TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_date);
                            if (tvDate != null) {
                                LinearLayout layout = (LinearLayout) view;
                                binding = new SixViewBinding((ViewGroup) layout, (View) ivBack, ivLastDate,
                                        ivNextDate, (View) recyclerView, (View) switchButton, tvDate, 12);
                                setContentView(binding.getRoot());

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                ((RecyclerView) binding.f).setLayoutManager(layoutManager);
                                // The extra must match yyyy-MM-dd; text that does not parse raises
                                // ParseException, which shows a toast and closes the screen.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                Date date = null;
                                try {
                                    // 获取传递过来的日期
                                    date = dateFormat.parse(getIntent().getStringExtra("date"));
                                } catch (ParseException e) {
                                    AppDataUtils.showToast(getApplicationContext(), "日期格式错误");
                                    // finish() only schedules the close, so execution continues
                                    // with date still null and the year setup below is skipped.
                                    finish();
                                }

                                // the buttons below are still wired up when the date could not be parsed
                                if (date != null) {
                                    calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    year = calendar.get(Calendar.YEAR);
                                    ((TextView) binding.h).setText(year + "");
                                    ((SwitchButton) binding.g).setChecked(
                                            PrefsStore.getInstance(getApplicationContext())
                                                    .prefs.getBoolean("todoDayDayInChinese", false));
                                    // loadEvents reads year and calendar, so it must run after
                                    // both are set here.
                                    loadEvents();
                                    // Calendar.MONTH is zero-based, so a date in March yields 2;
                                    // the task gets this value, 4 and the activity, and runs 300
                                    // ms later on the main looper.
                                    int currentMonth = calendar.get(Calendar.MONTH);
                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(new MonthScrollOrTodoDeleteTask(currentMonth, 4, this), 300);
                                }

                                // throttleFirst keeps the first click and drops others within 300
                                // ms; codes 0 to 2 tell the shared DateNavigationListener which
                                // icon fired.
                                HabitUtils.clicks((ImageView) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new DateNavigationListener(this, 0));

                                HabitUtils.clicks((ImageView) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new DateNavigationListener(this, 1));
                                HabitUtils.clicks((ImageView) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new DateNavigationListener(this, 2));
                                ((SwitchButton) binding.g)
                                        .setOnCheckedChangeListener(new SwitchCheckListener(this, 2));
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Rebuilds the list from scratch and replaces any previous adapter. It fetches the events for
     * year and rereads the Chinese-calendar preference, then fills and attaches a new adapter.
     * Callers must have set year, calendar and binding first.
     */
    public final void loadEvents() {

        ArrayList eventRecords = AppUtils.getYearEvents(getApplicationContext(), year + "");
        // Only the reference is copied: the adapter sees later changes to this Calendar object,
        // but not a new object assigned to the field.
        Calendar finalCalendar = calendar;
        boolean todoDayDayInChinese = PrefsStore.getInstance(getApplicationContext())
                .prefs.getBoolean("todoDayDayInChinese", false);

        adapter = new OneDayCalendarAdapter(
                R.layout.item_todo_day_year, null);
        // The adapter's fields are filled before setList, so rows are bound with them already in
        // place.
        adapter.eventList = eventRecords;
        adapter.calendar = finalCalendar;
        adapter.inChinese = todoDayDayInChinese;
        // today is taken at load time and is not refreshed until loadEvents runs again.
        adapter.today = AppUtils.todayDate();
        ((RecyclerView) binding.f).setAdapter(adapter);

        // Months here run from 1 to 12, one row each, unlike the zero-based Calendar.MONTH used in
        // onCreate.
        List<Integer> monthList = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));


        adapter.setList(monthList);

    }

    /**
     * Any posted OneDayYearEventBean closes this screen; ThreadMode.MAIN delivers it on the UI
     * thread whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean event) {
        finish();
    }

    @Override
    public final void onDestroy() {
        // The isRegistered check keeps unregister from being called for an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


}
