/*
 * Shows one calendar year as twelve month entries in a vertical list, colouring days that have
 * records in several local sources. The year comes from a yyyy-MM-dd "date" extra; a "type" extra
 * of 1 to 5 limits loading to one source and greys its tile, while 0 or no type loads all.
 * loadEventDates runs three SQLite queries on the calling thread, then passes its sets either to
 * the note repository with a TimelineYearCountCallback or to loadEventsByType, which uses the
 * emotion provider with a TimelineYearLoadCallback or calls applyColorsAndShow directly. While
 * registered on EventBus, any OneDayYearEventBean closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MonthCalendar;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.adapter.HomeMultiTypeAdapter;
import app.timeline.TimelineYearCountCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.store.StringUtils;
import app.zoom.ActivityWorkoutAiBinding;
import text.IntentBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class TimelineYearActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;

  public ActivityWorkoutAiBinding binding;

  /**
   * Calendar year of the date extra; every query matches rows whose date text starts with it, so a
   * year value y becomes the LIKE pattern y%.
   */
  public int year;
  /**
   * Set only when the date extra parses; it stays null after a parse failure.
   */
  public Calendar calendar;
  /**
   * The raw date extra, handed to the adapter as currentYear when applyColorsAndShow is asked to
   * refresh the selection.
   */
  public String selectedDate;

  public int filterType = 0;

  public HomeMultiTypeAdapter adapter;

  /**
   * Starts without a type extra, so filterType stays 0 and every source is loaded.
   */
  public static void start(AppCompatActivity mAty, String date) {
    Intent it = new Intent(mAty, TimelineYearActivity.class);
    it.putExtra("date", date);
    mAty.startActivity(it);
  }

  /**
   * Adds the type extra on top of the date, selecting one of the filter values described at
   * filterType.
   */
  public static void startWithType(int type, Activity activity, String date) {
    var intent = IntentBuilder.build(activity,
        TimelineYearActivity.class, "date", date);
    intent.putExtra("type", type);
    activity.startActivity(intent);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration happens before the views are built; onDestroy is where it is removed.
    EventBus.getDefault().register(this);
    ImmersionBar immersionBar = ImmersionBar.with(this);
    boolean statusBarDarkFont = !HabitUtils.isNightMode(getApplicationContext());
    immersionBar.statusBarDarkFont(statusBarDarkFont);
    immersionBar.init();
    // Bind the views by ID; the first missing one is reported below
    View view = getLayoutInflater().inflate(R.layout.activity_timeline_year_calendar, null, false);
    // missingId is updated before each lookup, so the exception at the end names the first view
    // not found in the layout.
    int missingId = R.id.iv_back;
    ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
    if (ivBack != null) {
      missingId = R.id.iv_last_date;
      ImageView ivLastDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_last_date);
      if (ivLastDate != null) {
        missingId = R.id.iv_next_date;
        ImageView ivNextDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_next_date);
        if (ivNextDate != null) {
          missingId = R.id.rcf_bill;
          RoundedCornerFrameLayout rcfBill = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_bill);
          if (rcfBill != null) {
            missingId = R.id.rcf_diary;
            RoundedCornerFrameLayout rcfDiary = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_diary);
            if (rcfDiary != null) {
              missingId = R.id.rcf_emotion;
              RoundedCornerFrameLayout rcfEmotion = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                  R.id.rcf_emotion);
              if (rcfEmotion != null) {
                missingId = R.id.rcf_todo;
                RoundedCornerFrameLayout rcfTodo = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_todo);
                if (rcfTodo != null) {
                  missingId = R.id.rcf_todo_day;
                  RoundedCornerFrameLayout rcfTodoDay = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                      R.id.rcf_todo_day);
                  if (rcfTodoDay != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                      missingId = R.id.tv_date;
                      TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_date);
                      if (tvDate != null) {
                        // The layout's root must be a LinearLayout for this cast.
                        binding = new ActivityWorkoutAiBinding((LinearLayout) view, ivBack, ivLastDate, ivNextDate,
                            rcfBill, rcfDiary, rcfEmotion, rcfTodo, rcfTodoDay, recyclerView, tvDate, 15);
                        setContentView(binding.getRoot());

                        var llm = new LinearLayoutManager(getApplicationContext());
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        ((RecyclerView) binding.recyclerView).setLayoutManager(llm);
                        adapter = new HomeMultiTypeAdapter(3);

                        ((RecyclerView) binding.recyclerView).setAdapter(adapter);

                        // A type outside 1 to 5 greys no tile but is still stored; loadEventDates
                        // and loadEventsByType only act on 0 to 5, so such a value leaves every
                        // set empty and the months show untagged.
                        if (getIntent().hasExtra("type")) {
                          filterType = getIntent().getIntExtra("type", 0);
                          if (filterType == 1) {
                            ((RoundedCornerFrameLayout) binding.rcfTodoDay).setBackgroundColor(getColor(R.color.color_gray));
                          }
                          else if (filterType == 2) {
                            ((RoundedCornerFrameLayout) binding.rcfTodo).setBackgroundColor(getColor(R.color.color_gray));
                          }
                          else if (filterType == 3) {
                            ((RoundedCornerFrameLayout) binding.rcfBill).setBackgroundColor(getColor(R.color.color_gray));
                          }
                          else if (filterType == 4) {
                            ((RoundedCornerFrameLayout) binding.rcfEmotion).setBackgroundColor(getColor(R.color.color_gray));
                          }
                          else if (filterType == 5) {
                            ((RoundedCornerFrameLayout) binding.rcfDiary).setBackgroundColor(getColor(R.color.color_gray));
                          }
                        }

                        var locale = Locale.getDefault();
                        var sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
                        // On ParseException the screen shows a toast and calls finish, but finish
                        // does not return from onCreate, so date stays null and the code below
                        // still runs.
                        Date date = null;
                        try {
                          selectedDate = getIntent().getStringExtra("date");
                          date = sdf.parse(selectedDate);
                        } catch (ParseException e) {
                          AppDataUtils.showLongToast(getApplicationContext(), "日期格式错误");
                          finish();
                        }

                        // The click handlers are still set up when the date could not be parsed
                        if (date != null) {
                          // calendar and year are assigned only on this path, so they hold
                          // meaningful values only after a successful parse.
                          calendar = Calendar.getInstance();
                          calendar.setTime(date);
                          year = calendar.get(Calendar.YEAR);
                          UiHelper.appendAndSetText(new StringBuilder(), year, "",
                              ((TextView) binding.tvDate));
                          // Passing true makes applyColorsAndShow also copy the year and
                          // selectedDate into the adapter.
                          loadEventDates(true);

                          // Calendar.MONTH is zero-based and monthList holds January first, so the
                          // value is the list position directly: a date in March gives 2, the
                          // third row. The scroll is posted to run 300 ms later on the main looper
                          // rather than at once.
                          int currentMonth = calendar.get(Calendar.MONTH);
                          new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                            ((RecyclerView) binding.recyclerView).scrollToPosition(currentMonth);
                          }, 300);
                        }

                        // Handler modes 0 to 7 go to back, previous, next and the tiles
                        // rcfTodoDay, rcfTodo, rcfBill, rcfEmotion and rcfDiary in that order;
                        // each view accepts one click per 300 ms.
                        HabitUtils.clicksOf((ImageView) binding.ivBack).throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new TimelineYearClickListener(this, 0));
                        HabitUtils.clicksOf((ImageView) binding.ivLastDate).throttleFirst(300,
                            TimeUnit.MILLISECONDS)
                            .subscribe(new TimelineYearClickListener(this, 1));

                        HabitUtils.clicksOf((ImageView) binding.ivNextDate)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new TimelineYearClickListener(this, 2));

                        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.rcfTodoDay).throttleFirst(300,
                            TimeUnit.MILLISECONDS)
                            .subscribe(new TimelineYearClickListener(this, 3));

                        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.rcfTodo).throttleFirst(300,
                            TimeUnit.MILLISECONDS)
                            .subscribe(new TimelineYearClickListener(this, 4));

                        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.rcfBill).throttleFirst(300,
                            TimeUnit.MILLISECONDS)
                            .subscribe(new TimelineYearClickListener(this, 5));

                        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.rcfEmotion).throttleFirst(300,
                            TimeUnit.MILLISECONDS)
                            .subscribe(new TimelineYearClickListener(this, 6));

                        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.rcfDiary).throttleFirst(300,
                            TimeUnit.MILLISECONDS)
                            .subscribe(new TimelineYearClickListener(this, 7));
                        return;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  @Override
  public final void onDestroy() {
    // unregister is only called while this object is still registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  /**
   * Delivered on the main thread; any posted OneDayYearEventBean closes this screen regardless of
   * its content.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(OneDayYearEventBean bean) {
    finish();
  }

  /**
   * Collects three sets of dates for the current year, each from its own database helper opened
   * and closed within its branch. A set whose source is filtered out is an empty HashSet, never
   * null, so later tagging can run over all of them. currentYearPage is only passed along the
   * chain.
   */
  public final void loadEventDates(boolean currentYearPage) {
    Set<String> daysWithDiary, daysWithTasks, daysWithBills;

    if (filterType != 0 && filterType != 1) {
      daysWithTasks = new HashSet<>();
    } else {

      var yearStart = StringUtils.appendToString(new StringBuilder(),
          year, "");
      daysWithTasks = new HashSet<>();
      var helper = new AppDatabaseHelper(
          getApplicationContext());
      var db = helper.getReadableDatabase();

        var cursor = db.rawQuery(
            "SELECT DISTINCT create_time FROM todo_day WHERE create_time like ?",
            new String[]{StringUtils.concat(yearStart, "%")});
        while (cursor.moveToNext()) {
          var dateStart = cursor.getString(0);
          daysWithTasks.add(dateStart);
        }
        cursor.close();
      helper.close();

    }

    if (filterType == 0 || filterType == 2) {

      var sdf = new SimpleDateFormat("yyyy-MM-dd");
      var yearS = StringUtils.appendToString(new StringBuilder(), year, "");
      daysWithDiary = new HashSet<>();
      var helper = new AppDatabaseHelper(
          getApplicationContext());
      var db = helper.getReadableDatabase();

        // Rows match on either column but only create_time is read, so a row updated in this year
        // but created in an earlier one adds its earlier creation day.
        var cursor = db.rawQuery(
            "SELECT DISTINCT create_time FROM todo WHERE create_time like ? OR update_time like ?",
            new String[]{yearS + "%", StringUtils.concat(yearS, "%")});
        while (cursor.moveToNext()) {
          var dateStr = cursor.getString(0);
          // Only values 19 characters long, the length of a yyyy-MM-dd HH:mm:ss layout, are kept
          // and cut to their first 10 characters, the yyyy-MM-dd day; other lengths are skipped.
          if (dateStr.length() == 19) {
            daysWithDiary.add(dateStr.substring(0, 10));
          }
        }
        cursor.close();
      helper.close();

    } else {
      daysWithDiary = new HashSet<>();
    }

    if (filterType == 0 || filterType == 3) {

      var yearStart = StringUtils.appendToString(new StringBuilder(), year, "");
      daysWithBills = new HashSet<>();
      var helper = new AppDatabaseHelper(
          getApplicationContext());
      var db = helper.getReadableDatabase();

        var cursor = db.rawQuery(
            "SELECT DISTINCT date FROM bill_pay WHERE date like ?",
            new String[]{StringUtils.concat(yearStart, "%")});
        while (cursor.moveToNext()) {
          var dateStart = cursor.getString(0);
          if (dateStart.length() == 19) {
            daysWithBills.add(dateStart.substring(0, 10));
          }
        }
        cursor.close();
      helper.close();
    } else {
      daysWithBills = new HashSet<>();
    }

    // Months are numbered 1 to 12 here, unlike the zero-based Calendar.MONTH used for scrolling in
    // onCreate.
    var monthList = new ArrayList<MonthCalendar>();

    for (var item = 1; item <= 12; item++) {
      monthList.add(new MonthCalendar(year, item));
    }

    // With 0 or 5 the note repository is queried with every set collected so far held in the
    // callback; otherwise loadEventsByType runs at once with an empty set in the daysWithExpense
    // slot.
    if (filterType == 0 || filterType == 5) {
      var repo = AppDataUtils
          .createNoteRepository(getApplicationContext());
      var yearStart = StringUtils.appendToString(new StringBuilder(),
          year, "");
      var callback = new TimelineYearCountCallback(this, daysWithTasks, daysWithDiary,
          daysWithBills, monthList, currentYearPage);
      repo.syncNoteItem(callback, yearStart);

    } else {
      loadEventsByType(daysWithTasks, daysWithDiary, daysWithBills, new
          HashSet<>(), monthList, currentYearPage);
    }
  }

  /**
   * With 0 or 4 the emotion provider is queried with the sets held in a callback; otherwise
   * applyColorsAndShow is called directly with an empty set as daysWithCloud and the
   * daysWithExpense argument in the daysWithEmotion slot.
   */
  public final void loadEventsByType(Set<String> daysWithTasks, Set<String> daysWithDiary,
      Set<String> daysWithBills,
      Set<String> daysWithExpense, List<MonthCalendar> monthList, boolean currentYearPage) {

    if (filterType == 0 || filterType == 4) {

      var provider = com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext());
      var yearStart = StringUtils.appendToString(new StringBuilder(), year, "");
      var callback = new TimelineYearLoadCallback(this, daysWithTasks, daysWithDiary
          , daysWithBills, daysWithExpense, monthList, currentYearPage);
      provider.removeEmotionTag(callback, yearStart);

    } else {
      applyColorsAndShow(daysWithTasks, daysWithDiary, daysWithBills,
          new HashSet<>(), daysWithExpense, monthList, currentYearPage);
    }
  }

  /**
   * Gives each month five colour tags, one per set, then hands the whole list to the adapter
   * through setList, replacing what it showed.
   */
  public final void applyColorsAndShow(Set<String> daysWithTasks,
      Set<String> daysWithDiary,
      Set<String> daysWithBills, Set<String> daysWithCloud,
      Set<String> daysWithEmotion,
      List<MonthCalendar> monthList,
      boolean refreshSelectedDate) {

    for (var monthCalendar : monthList) {
      monthCalendar.tagDates("#5673ff", daysWithTasks);
      monthCalendar.tagDates("#ED8789", daysWithDiary);
      monthCalendar.tagDates("#C6A7FB", daysWithBills);
      monthCalendar.tagDates("#F3B8C8", daysWithCloud);
      monthCalendar.tagDates("#8BC34A", daysWithEmotion);
    }

    // onCreate passes true; then the adapter's selectedValue gets the year and its currentYear
    // gets the raw date extra.
    if (refreshSelectedDate) {

      adapter.selectedValue = StringUtils.appendToString(new StringBuilder(),
          year, "");
      adapter.currentYear = selectedDate;
    }
    adapter.setList(monthList);
  }

}
