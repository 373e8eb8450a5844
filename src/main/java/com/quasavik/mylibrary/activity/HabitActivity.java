/*
 * Shows the habit list with a one-week date strip above it and keeps two kinds of home-screen
 * habit widgets in step. onCreate checks the required views, then sets up a vertical habit list
 * whose adapter gets today's date and a scroll offset for the current week. It builds seven
 * HabitDay entries, Monday to Sunday of the current week, for a horizontal strip, loads the habits
 * from the database and wires throttled button clicks. RefreshEvent messages posted on the
 * EventBus reload the habits, and the "refresh" message also pushes an update to both widget
 * providers through refreshWidgets.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitDay;
import com.quasavik.mylibrary.bean.RefreshEvent;
import com.quasavik.mylibrary.widget.HabitMonthWidgetProvider;
import com.quasavik.mylibrary.widget.HabitWidgetProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import adapters.HabitAdapter;
import adapters.HabitWeekAdapter;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import databinding.HabitBinding;

public class HabitActivity extends AppCompatActivity {
    public HabitBinding binding;
   public HabitAdapter habitAdapter;
   public HabitWeekAdapter weekAdapter;
   /**
    * Uses the yyyyMMdd pattern, the same one used for each HabitDay's date string, so the two can
    * be compared as strings.
    */
   public String todayDate;

   public static void start(Activity activity) {
      activity.startActivity(new Intent(activity, HabitActivity.class));
   }

   /**
    * Each provider gets two signals. Every placed widget's list_view is marked as changed, so its
    * collection data is reloaded, and then an update broadcast carrying all of that provider's
    * widget ids is sent.
    */
   public final void refreshWidgets() {
      AppWidgetManager habitManager = AppWidgetManager.getInstance(this.getApplicationContext());
      int[] habitWidgetIds = habitManager.getAppWidgetIds(new ComponentName(this, HabitWidgetProvider.class));

      for(int widgetId : habitWidgetIds) {
         habitManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_view);
      }

      // The broadcast is sent even when no widgets are placed, in which case it carries an empty
      // id array.
      Intent habitIntent = new Intent(this, HabitWidgetProvider.class);
      habitIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
      habitIntent.putExtra("appWidgetIds", habitWidgetIds);
      this.sendBroadcast(habitIntent);

      // The same two steps are repeated for the month widget provider, with its own set of ids.
      AppWidgetManager monthManager = AppWidgetManager.getInstance(this.getApplicationContext());
      int[] monthWidgetIds = monthManager.getAppWidgetIds(new ComponentName(this, HabitMonthWidgetProvider.class));

      for(int widgetId : monthWidgetIds) {
         monthManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_view);
      }

      Intent monthIntent = new Intent(this, HabitMonthWidgetProvider.class);
      monthIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
      monthIntent.putExtra("appWidgetIds", monthWidgetIds);
      this.sendBroadcast(monthIntent);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registered before the view checks, so onDestroy's isRegistered check also covers a failed
      // onCreate.
      EventBus.getDefault().register(this);
      ImmersionBar.with(this).statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(this.getApplicationContext()))
         .init();
      View view = this.getLayoutInflater().inflate(R.layout.activity_habit, null, false);
      // Each required child is looked up in turn; the first missing one is reported
      int missingId = R.id.iv_add;
      ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
      if (ivAdd != null) {
         missingId = R.id.iv_back;
         ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
         if (ivBack != null) {
            missingId = R.id.iv_habit_week;
            ImageView ivHabitWeek = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_habit_week);
            if (ivHabitWeek != null) {
               missingId = R.id.iv_month;
               ImageView ivMonth = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_month);
               if (ivMonth != null) {
                  missingId = R.id.recycler_view;
                  RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                  if (recyclerView != null) {
                     missingId = R.id.recycler_view_week;
                     RecyclerView recyclerViewWeek = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_week);
                     if (recyclerViewWeek != null) {
                        LinearLayout root = (LinearLayout) view;
                        this.binding = new HabitBinding(root, ivAdd, ivBack, ivHabitWeek, ivMonth, recyclerView, recyclerViewWeek, 1);
                        // The layout's root must be a LinearLayout, because of the cast two lines
                        // up.
                        this.setContentView(root);
                        this.getApplicationContext();
                        LinearLayoutManager habitLayoutManager = new LinearLayoutManager(this);
                        habitLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        this.binding.recyclerView.setLayoutManager(habitLayoutManager);
                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
                        this.todayDate = dayFormat.format(new Date());
                        DisplayMetrics metrics = new DisplayMetrics();
                        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int screenWidth = metrics.widthPixels;
                        // 46 dp is converted to pixels for this screen and subtracted from the
                        // full screen width.
                        int margin = app.net.AppUtils.dpToPx(this.getApplicationContext(), 46.0F);
                        int availableWidth = screenWidth - margin;
                        String today = this.todayDate;
                        HabitAdapter habitListAdapter = new HabitAdapter(R.layout.item_habit, null);
                        // The adapter starts with an empty checkList.
                        habitListAdapter.checkList = new ArrayList<>();
                        habitListAdapter.today = today;
                        Calendar now = Calendar.getInstance();
                        // Worked example for the offset below: with dayOfYear 10, ceil(9/7) is 2,
                        // so 2*44+22 is 110. With availableWidth 1000 the offset is 110-500, which
                        // is -390.
                        int dayOfYear = now.get(Calendar.DAY_OF_YEAR);
                        now.get(Calendar.YEAR);
                        // Scroll offset of the current week's column, centred in the available width
                        habitListAdapter.scrollOffset = (int) Math.ceil((double) (dayOfYear - 1) / 7) * 44 + 22 - (int) Math.round(availableWidth / 2.0);
                        this.habitAdapter = habitListAdapter;
                        this.habitAdapter.addChildClickViewIds(R.id.iv_up, R.id.ll_edit, R.id.cv_check);
                        this.habitAdapter.setOnItemChildClickListener(new HabitChildClickListener(this, 11));
                        this.binding.recyclerView.setAdapter(this.habitAdapter);
                        this.getApplicationContext();
                        LinearLayoutManager weekLayoutManager = new LinearLayoutManager(this);
                        weekLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        this.binding.recyclerViewWeek.setLayoutManager(weekLayoutManager);
                        Calendar calendar = Calendar.getInstance();
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH);
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // 2 is Calendar.MONDAY, so weeks are treated as starting on Monday.
                        calendar.setFirstDayOfWeek(2);
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        // Days since Monday of the current week
                        int daysFromMonday = dayOfWeek - 2;
                        // DAY_OF_WEEK counts from Sunday as 1. Sunday gives -1, and adding 7 makes
                        // it 6 days after Monday; Wednesday (4) gives 2.
                        if (daysFromMonday < 0) {
                           daysFromMonday += 7;
                        }

                        // Moves the calendar back to this week's Monday; adding days as a field
                        // also crosses month and year boundaries.
                        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
                        // weekDayNames[index] labels the day that is index days after Monday.
                        String[] weekDayNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        ArrayList weekDays = new ArrayList();

                        for(int index = 0; index < 7; ++index) {
                           boolean isToday;
                           // Today's year, month and day were read before the calendar moved, so
                           // exactly one of the seven days is marked as today.
                           if (currentYear == calendar.get(Calendar.YEAR) && currentMonth == calendar.get(Calendar.MONTH) && currentDay == calendar.get(Calendar.DAY_OF_MONTH)) {
                              isToday = true;
                           } else {
                              isToday = false;
                           }

                           // Each entry holds the day of the month as text, the yyyyMMdd date, the
                           // weekday label and the today flag.
                           HabitDay habitDay = new HabitDay("" + calendar.get(Calendar.DAY_OF_MONTH), dateFormat.format(calendar.getTime()), weekDayNames[index], isToday);
                           weekDays.add(habitDay);
                           // Advances one day for the next entry; after seven steps the strip runs
                           // from Monday to Sunday.
                           calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }

                        this.weekAdapter = new HabitWeekAdapter(24);
                        this.weekAdapter.setOnItemClickListener(new HabitWeekClickListener(this, 8));
                        this.binding.recyclerViewWeek.setAdapter(this.weekAdapter);
                        this.weekAdapter.setList(weekDays);
                        // The initial habit list comes from the same query that the refresh events
                        // use.
                        ArrayList habits = app.data3.AppDatabaseQueries.queryHabits(this.getApplicationContext());
                        this.habitAdapter.setList(habits);
                        // Each button handles only the first click in any 300 ms window; the
                        // second argument tells the shared action class which button fired.
                        app.disposal.HabitUtils.clicks(this.binding.ivBack).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HabitClickAction(this, 0));
                        app.disposal.HabitUtils.clicks(this.binding.ivAdd).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HabitClickAction(this, 1));
                        app.disposal.HabitUtils.clicks(this.binding.ivMonth).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HabitClickAction(this, 2));
                        app.disposal.HabitUtils.clicks(this.binding.ivHabitWeek).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HabitClickAction(this, 3));
                        return;
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; missingId names the first of the six views that
      // was not found.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }

   @Override
   public final void onDestroy() {
      // Unregisters only when still registered, so an early failure in onCreate does not cause a
      // second unregister here.
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

      super.onDestroy();
   }

   /**
    * Delivered on the UI thread, so the adapter can be updated here directly.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onMessageEvent(RefreshEvent refreshEvent) {
      // "refresh" reloads the list and also updates both kinds of widget.
      if (refreshEvent.message.equals("refresh")) {
         ArrayList habits = app.data3.AppDatabaseQueries.queryHabits(this.getApplicationContext());
         this.habitAdapter.setList(habits);
         this.refreshWidgets();
      }

      // "refreshNotWidget" reloads the list only; any other message leaves the list as it is.
      if (refreshEvent.message.equals("refreshNotWidget")) {
         ArrayList habits = app.data3.AppDatabaseQueries.queryHabits(this.getApplicationContext());
         this.habitAdapter.setList(habits);
      }

      // Runs for every RefreshEvent, whatever its message.
      UiHelper.postFlagState(EventBus.getDefault());
   }
}
