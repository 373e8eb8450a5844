/*
 * Builds and refreshes a screen that summarizes the current day. onCreate looks up every required
 * child of the inflated layout and throws with the ID of the first one not found. It then wraps
 * the views in a binding, sets up the date-progress pager, row click listeners and a global-layout
 * listener, and calls refreshOverview. refreshOverview runs again on every onResume: it fills the
 * date labels, installs the seven-column day grid once, starts three TodayOverviewLoader threads,
 * rebuilds the week, month and year progress items in the pager, and requests early-warning goods
 * through g_2. postToUi wraps five strings in a BackgroundTask and runs it on the UI thread.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.MultiTypeCalendarAdapter;
import app.holder.ActivityTodayOverviewBinding;
import app.ui.callbacks.GlobalLayoutRunner;
import app.store.StringUtils;
import app.disposal.HabitUtils;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CircleProgressView;
import com.quasavik.mylibrary.widget.FoodBarView;

import org.slf4j.helpers.g_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Overview of today: date, week/month/year progress and summaries of the other modules.
 */
public class TodayOverviewActivity extends AppCompatActivity {

    public static final int MODE_DEFAULT = 0;

    /**
     * Null until onCreate has found every required view. refreshOverview reads it without a check,
     * so that method may only run after onCreate has built the binding.
     */
    public ActivityTodayOverviewBinding binding;

    /**
     * Created on the first refreshOverview and reused afterwards. The null test there stops the
     * layout manager, adapter and item click listener from being installed again on each resume.
     */
    public MultiTypeCalendarAdapter dayAdapter;
    /**
     * Built when the activity object is constructed, before onCreate runs, and attached to the
     * progress pager in onCreate. refreshOverview swaps the contents of its item list in place
     * instead of creating a new adapter.
     */
    public final MultiTypeListAdapter pagerAdapter = new MultiTypeListAdapter(this);

    /**
     * Hands the loaded texts to the UI thread.
     */
    public static void postToUi(TodayOverviewActivity activity, String str1, String str2, String str3, String str4, String str5) {
        // runOnUiThread runs the task at once when the caller is already on the main thread and
        // otherwise posts it to the main looper. Worker threads can therefore call this without
        // touching views directly.
        activity.runOnUiThread(new BackgroundTask(activity, str1, str2, str3, str4, str5, 1));
    }

    public final void refreshOverview() {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        Locale locale = Locale.getDefault();

        DateFormat dayFormat = new SimpleDateFormat("dd", locale);
        // Two-digit day of month formatted with the default locale, so the 5th is shown as 05.
        binding.tvDateDay.setText(dayFormat.format(now));

        // Calendar.MONTH is zero-based, so index 0 selects the first entry and 11 the last. The
        // month names come from this fixed table, not from the device locale.
        String[] monthNames = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        binding.tvDateMonth.setText(monthNames[cal.get(Calendar.MONTH)]);

        String[] weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one: Sunday maps
        // to entry 0 and Saturday to entry 6.
        int weekIndex = cal.get(Calendar.DAY_OF_WEEK);
        binding.tvDateWeekday.setText(weekDays[weekIndex - 1]);

        if (dayAdapter == null) {
            // Seven columns give one row per week. Nested scrolling is switched off so this
            // RecyclerView does not take part in nested scrolling with its parent.
            binding.calendarView.setLayoutManager(new GridLayoutManager(this, 7));
            binding.calendarView.setNestedScrollingEnabled(false);
            dayAdapter = new MultiTypeCalendarAdapter(R.layout.item_day_color_main, 4);
            binding.calendarView.setAdapter(dayAdapter);

            dayAdapter.setOnItemClickListener(new ActionDispatcher2(this, 15));
        }

        // These loaders run on plain threads alongside the rest of this method and each other.
        // Their work may finish in any order, including after the progress items below are shown.
        // Each refresh starts new threads.
        new Thread(new TodayOverviewLoader(this, 2)).start();
        new Thread(new TodayOverviewLoader(this, 0)).start();

        Calendar c = Calendar.getInstance();
        // Holds three items in fixed order, week then month then year, and the pager shows them in
        // that order.
        List<ProgressItem> progressItems = new ArrayList<>();
        {
            int total = 7;
            int index = c.get(Calendar.DAY_OF_WEEK);
            // Weeks start on Monday: Sunday counts as the 7th day
            if (index == 1) index = 7;
            else index = index - 1;

            // The float cast is required because integer division would give 0 on every day but
            // the last. Worked example: on a Wednesday DAY_OF_WEEK is 4, so index is 3, percent is
            // about 0.43, remain is 4 and countText is 3/7. On a Sunday index becomes 7, so
            // percent is 1.0 and remain is 0.
            float percent = (float) index / total;
            int remain = total - index;

            // StringUtils.join builds this label from the fixed prefix, the remaining count and
            // the fixed suffix.
            String remainText = StringUtils.join("剩余 ", remain, " 天");
            String countText = index + "/" + total;
            getColor(R.color.color_blue);
            progressItems.add(new ProgressItem("本周",
                    remainText,
                    countText,
                    percent
            ));
        }
        {
            int index = c.get(Calendar.DAY_OF_MONTH);
            // getActualMaximum gives the real length of this month, so February yields 28 or 29.
            // Example: 10 February in a leap year gives total 29, remain 19, text 10/29 and a
            // fraction of about 0.34. On the last day of the month remain is 0 and the fraction is
            // 1.0.
            int total = c.getActualMaximum(Calendar.DAY_OF_MONTH);

            int remain = total - index;

            String remainText = StringUtils.join("剩余 ", remain, " 天");
            String countText = index + "/" + total;
            getColor(R.color.color_green);
            progressItems.add(new ProgressItem("本月",
                    remainText,
                    countText,
                    (float) index / total
            ));
        }
        {
            int index = c.get(Calendar.DAY_OF_YEAR);
            // Same pattern for the year, where total is 365 or 366. Day 100 of a 365-day year
            // gives remain 265, text 100/365 and a fraction of about 0.27.
            int total = c.getActualMaximum(Calendar.DAY_OF_YEAR);

            int remain = total - index;

            String remainText = StringUtils.join("剩余 ", remain, " 天");
            String countText = index + "/" + total;
            getColor(R.color.color_green);
            progressItems.add(new ProgressItem("本年",
                    remainText,
                    countText,
                    (float) index / total
            ));
        }

        // Whatever viewType the shared adapter has, its backing list is cleared, refilled with the
        // three new items and fully redrawn. Repeated refreshes therefore replace the items rather
        // than append to them.
        MultiTypeListAdapter adapter = pagerAdapter;
        int type = adapter.viewType;
        List items = adapter.items;
        switch (type) {
            case 0: {
                items.clear();
                items.addAll(progressItems);
                adapter.notifyDataSetChanged();
                break;
            }
            default: {
                items.clear();
                items.addAll(progressItems);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // This loader starts only after the pager list has been updated. Like the other two it
        // runs on its own thread.
        new Thread(new TodayOverviewLoader(this, 1)).start();

        // The request gets the application context rather than the activity. Its result goes to a
        // ReadyCallback built with this activity and the code 23.
        g_2.getEarlyWarningGoods(getApplicationContext(), new ReadyCallback(this, 23));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is hidden, and the dark status-bar font is chosen only when night mode is
        // off. init applies the settings, so it has to come after the configuration calls.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.statusBarColor(R.color.color_translate);
        immersionBar.init();

        // Inflated with no parent, so no container supplies layout params. The root is later cast
        // and set as the content view.
        View view = getLayoutInflater().inflate(R.layout.activity_today_overview, null, false);
        // Set just before each lookup. When a lookup returns null, the break leaves the block with
        // missingId still naming the view that was not found, and the throw after the block
        // reports it. All of the views must resolve before the binding is created.
        int missingId;
        lookup:
        {
            missingId = R.id.calendar_view;
            RecyclerView calendarView = (RecyclerView) g_2.findDescendantById(view, R.id.calendar_view);
            if (calendarView == null) break lookup;
            missingId = R.id.circle_bill_progress;
            CircleProgressView circleBillProgress = (CircleProgressView) g_2.findDescendantById(view, R.id.circle_bill_progress);
            if (circleBillProgress == null) break lookup;
            missingId = R.id.food_bar_progress;
            FoodBarView foodBarProgress = (FoodBarView) g_2.findDescendantById(view, R.id.food_bar_progress);
            if (foodBarProgress == null) break lookup;
            missingId = R.id.item_food_progress;
            LinearLayout itemFoodProgress = (LinearLayout) g_2.findDescendantById(view, R.id.item_food_progress);
            if (itemFoodProgress == null) break lookup;
            missingId = R.id.item_water_progress;
            LinearLayout itemWaterProgress = (LinearLayout) g_2.findDescendantById(view, R.id.item_water_progress);
            if (itemWaterProgress == null) break lookup;
            missingId = R.id.iv_today_image;
            ImageView ivTodayImage = (ImageView) g_2.findDescendantById(view, R.id.iv_today_image);
            if (ivTodayImage == null) break lookup;
            missingId = R.id.ll_bill_progress;
            LinearLayout llBillProgress = (LinearLayout) g_2.findDescendantById(view, R.id.ll_bill_progress);
            if (llBillProgress == null) break lookup;
            missingId = R.id.ll_count;
            LinearLayout llCount = (LinearLayout) g_2.findDescendantById(view, R.id.ll_count);
            if (llCount == null) break lookup;
            missingId = R.id.ll_date;
            LinearLayout llDate = (LinearLayout) g_2.findDescendantById(view, R.id.ll_date);
            if (llDate == null) break lookup;
            missingId = R.id.ll_habit_row;
            LinearLayout llHabitRow = (LinearLayout) g_2.findDescendantById(view, R.id.ll_habit_row);
            if (llHabitRow == null) break lookup;
            missingId = R.id.ll_info;
            LinearLayout llInfo = (LinearLayout) g_2.findDescendantById(view, R.id.ll_info);
            if (llInfo == null) break lookup;
            missingId = R.id.ll_info_countdown;
            LinearLayout llInfoCountdown = (LinearLayout) g_2.findDescendantById(view, R.id.ll_info_countdown);
            if (llInfoCountdown == null) break lookup;
            missingId = R.id.ll_info_diary;
            LinearLayout llInfoDiary = (LinearLayout) g_2.findDescendantById(view, R.id.ll_info_diary);
            if (llInfoDiary == null) break lookup;
            missingId = R.id.ll_info_goods;
            LinearLayout llInfoGoods = (LinearLayout) g_2.findDescendantById(view, R.id.ll_info_goods);
            if (llInfoGoods == null) break lookup;
            missingId = R.id.ll_other;
            LinearLayout llOther = (LinearLayout) g_2.findDescendantById(view, R.id.ll_other);
            if (llOther == null) break lookup;
            missingId = R.id.ll_progress;
            LinearLayout llProgress = (LinearLayout) g_2.findDescendantById(view, R.id.ll_progress);
            if (llProgress == null) break lookup;
            missingId = R.id.ll_progress_items;
            LinearLayout llProgressItems = (LinearLayout) g_2.findDescendantById(view, R.id.ll_progress_items);
            if (llProgressItems == null) break lookup;
            missingId = R.id.ll_today_image;
            LinearLayout llTodayImage = (LinearLayout) g_2.findDescendantById(view, R.id.ll_today_image);
            if (llTodayImage == null) break lookup;
            missingId = R.id.ll_todo_day_row;
            LinearLayout llTodoDayRow = (LinearLayout) g_2.findDescendantById(view, R.id.ll_todo_day_row);
            if (llTodoDayRow == null) break lookup;
            missingId = R.id.ll_todo_row;
            LinearLayout llTodoRow = (LinearLayout) g_2.findDescendantById(view, R.id.ll_todo_row);
            if (llTodoRow == null) break lookup;
            missingId = R.id.tv_bill_expense;
            TextView tvBillExpense = (TextView) g_2.findDescendantById(view, R.id.tv_bill_expense);
            if (tvBillExpense == null) break lookup;
            missingId = R.id.tv_bill_income;
            TextView tvBillIncome = (TextView) g_2.findDescendantById(view, R.id.tv_bill_income);
            if (tvBillIncome == null) break lookup;
            missingId = R.id.tv_date_day;
            TextView tvDateDay = (TextView) g_2.findDescendantById(view, R.id.tv_date_day);
            if (tvDateDay == null) break lookup;
            missingId = R.id.tv_date_month;
            TextView tvDateMonth = (TextView) g_2.findDescendantById(view, R.id.tv_date_month);
            if (tvDateMonth == null) break lookup;
            missingId = R.id.tv_date_weekday;
            TextView tvDateWeekday = (TextView) g_2.findDescendantById(view, R.id.tv_date_weekday);
            if (tvDateWeekday == null) break lookup;
            missingId = R.id.tv_food_progress_value;
            TextView tvFoodProgressValue = (TextView) g_2.findDescendantById(view, R.id.tv_food_progress_value);
            if (tvFoodProgressValue == null) break lookup;
            missingId = R.id.tv_habit_undone_count;
            TextView tvHabitUndoneCount = (TextView) g_2.findDescendantById(view, R.id.tv_habit_undone_count);
            if (tvHabitUndoneCount == null) break lookup;
            missingId = R.id.tv_info_countdown_days;
            TextView tvInfoCountdownDays = (TextView) g_2.findDescendantById(view, R.id.tv_info_countdown_days);
            if (tvInfoCountdownDays == null) break lookup;
            missingId = R.id.tv_info_countdown_name;
            TextView tvInfoCountdownName = (TextView) g_2.findDescendantById(view, R.id.tv_info_countdown_name);
            if (tvInfoCountdownName == null) break lookup;
            missingId = R.id.tv_info_diary_status;
            TextView tvInfoDiaryStatus = (TextView) g_2.findDescendantById(view, R.id.tv_info_diary_status);
            if (tvInfoDiaryStatus == null) break lookup;
            missingId = R.id.tv_info_goods_days;
            TextView tvInfoGoodsDays = (TextView) g_2.findDescendantById(view, R.id.tv_info_goods_days);
            if (tvInfoGoodsDays == null) break lookup;
            missingId = R.id.tv_info_goods_name;
            TextView tvInfoGoodsName = (TextView) g_2.findDescendantById(view, R.id.tv_info_goods_name);
            if (tvInfoGoodsName == null) break lookup;
            missingId = R.id.tv_no_image_data;
            TextView tvNoImageData = (TextView) g_2.findDescendantById(view, R.id.tv_no_image_data);
            if (tvNoImageData == null) break lookup;
            missingId = R.id.tv_todo_day_count;
            TextView tvTodoDayCount = (TextView) g_2.findDescendantById(view, R.id.tv_todo_day_count);
            if (tvTodoDayCount == null) break lookup;
            missingId = R.id.tv_todo_pinned_count;
            TextView tvTodoPinnedCount = (TextView) g_2.findDescendantById(view, R.id.tv_todo_pinned_count);
            if (tvTodoPinnedCount == null) break lookup;
            missingId = R.id.tv_water_progress_value;
            TextView tvWaterProgressValue = (TextView) g_2.findDescendantById(view, R.id.tv_water_progress_value);
            if (tvWaterProgressValue == null) break lookup;
            missingId = R.id.view_pager_date_progress;
            ViewPager2 viewPagerDateProgress = (ViewPager2) g_2.findDescendantById(view, R.id.view_pager_date_progress);
            if (viewPagerDateProgress == null) break lookup;
            missingId = R.id.water_bar_progress;
            FoodBarView waterBarProgress = (FoodBarView) g_2.findDescendantById(view, R.id.water_bar_progress);
            if (waterBarProgress == null) break lookup;

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            LinearLayout root = (LinearLayout) view;
            this.binding = new ActivityTodayOverviewBinding(root, calendarView, circleBillProgress, foodBarProgress,
                    itemFoodProgress, itemWaterProgress, ivTodayImage, llBillProgress,
                    llCount, llDate, llHabitRow, llInfo,
                    llInfoCountdown, llInfoDiary, llInfoGoods, llOther,
                    llProgress, llProgressItems, llTodayImage, llTodoDayRow,
                    llTodoRow, tvBillExpense, tvBillIncome, tvDateDay, tvDateMonth,
                    tvDateWeekday, tvFoodProgressValue, tvHabitUndoneCount, tvInfoCountdownDays, tvInfoCountdownName,
                    tvInfoDiaryStatus, tvInfoGoodsDays, tvInfoGoodsName, tvNoImageData, tvTodoDayCount,
                    tvTodoPinnedCount, tvWaterProgressValue, viewPagerDateProgress, waterBarProgress);
            // The content view is set only after the binding exists, so later steps and
            // refreshOverview can rely on the binding fields.
            setContentView(root);

            // Attaches the same adapter instance whose list refreshOverview later replaces. The
            // pager pages horizontally through the week, month and year items.
            binding.viewPagerDateProgress.setAdapter(pagerAdapter);
            binding.viewPagerDateProgress.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

            // Each tappable row gets its own listener instance. They differ only by the integer
            // from 0 to 6 passed along with this activity.
            binding.llTodoDayRow.setOnClickListener(new TodayOverviewClickListener(this, 0));
            binding.llTodoRow.setOnClickListener(new TodayOverviewClickListener(this, 1));
            binding.llHabitRow.setOnClickListener(new TodayOverviewClickListener(this, 2));
            binding.llInfoGoods.setOnClickListener(new TodayOverviewClickListener(this, 3));
            binding.llInfoCountdown.setOnClickListener(new TodayOverviewClickListener(this, 4));
            binding.llInfoDiary.setOnClickListener(new TodayOverviewClickListener(this, 5));
            binding.llBillProgress.setOnClickListener(new TodayOverviewClickListener(this, 6));
            // Registered before the first refreshOverview, so it is in place for the first layout
            // pass. It is built with this activity and the code 7.
            binding.llTodayImage.getViewTreeObserver().addOnGlobalLayoutListener(
                    new GlobalLayoutRunner(this, 7)
            );

            // First fill of the screen. On a normal start onResume follows onCreate and calls
            // refreshOverview again, so the first refresh happens twice and starts two sets of
            // loader threads.
            refreshOverview();
            return;
        }
        // Reached only through a break out of the lookup block. getResourceName converts the
        // numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on every resume recomputes the date labels and progress, so a new day shows
        // up after returning to the screen. The dayAdapter check keeps the grid setup from
        // repeating.
        refreshOverview();
    }
}
