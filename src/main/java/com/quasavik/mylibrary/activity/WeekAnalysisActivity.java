package com.quasavik.mylibrary.activity;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CalendarAnalysisAdapter;
import app.adapter.ItemAdapter;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import databinding.ActivityWeekAnalysisBinding;
import model.EventMessage;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarAnalysisBean;
import com.quasavik.mylibrary.bean.CalendarAnalysisWeekBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.widget.ClockSegment;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 周分析
 */
public class WeekAnalysisActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreate only when every required view is found; every later method reads views
     * through it, so none of them may run before that assignment.
     */
    public ActivityWeekAnalysisBinding binding;

    /**
     * Two adapters: the first lists one row per calendar_analysis record, the second shows seven
     * weekday cells in a seven-column grid.
     */
    public CalendarAnalysisAdapter analysisAdapter;
    public ItemAdapter weekAdapter;

    /**
     * Entries of the week that starts on this Monday. loadCalendarAnalysis reads them, and they
     * are not reloaded when an EventMessage arrives.
     */
    public ArrayList<CalendarWeekBean> thisWeekBeans = new ArrayList<>();
    /**
     * Entries of the week that starts on the previous Monday, loaded in onCreate right after this
     * week's list.
     */
    public ArrayList<CalendarWeekBean> lastWeekBeans = new ArrayList<>();

    /**
     * True until the first onResume, so the permission check that may show the permission panel
     * runs only once.
     */
    public boolean firstResume = true;
    /**
     * Set by loadAppUsage so that later resumes stop rechecking the permission once usage has been
     * charted.
     */
    public boolean usageLoaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before anything else, so events posted while the rest of onCreate
        // runs on the main thread are delivered once it returns; onDestroy undoes it.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons are used only when night mode is off, so they stay readable on a
        // light background.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // The layout is inflated with no parent and not attached; setContentView below attaches
        // its root once every view has been found.
        View view = getLayoutInflater().inflate(R.layout.activity_week_analysis, null, false);
        // missingId is updated before each lookup, so when a lookup returns null it still holds
        // that view's ID for the exception thrown below.
        int missingId = R.id.bar_chart;
        BarChart barChartView = (BarChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.bar_chart);
        if (barChartView != null) {
            missingId = R.id.fl_permission;
            FrameLayout flPermissionView = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_permission);
            if (flPermissionView != null) {
                missingId = R.id.iv_add;
                ImageView ivAddView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
                if (ivAddView != null) {
                    missingId = R.id.iv_app_usage_day;
                    ImageView ivAppUsageDayView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_app_usage_day);
                    if (ivAppUsageDayView != null) {
                        missingId = R.id.iv_bill_more;
                        ImageView ivBillMoreView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_bill_more);
                        if (ivBillMoreView != null) {
                            missingId = R.id.iv_calendar_more;
                            ImageView ivCalendarMoreView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_calendar_more);
                            if (ivCalendarMoreView != null) {
                                missingId = R.id.iv_close;
                                ImageView ivCloseView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                                if (ivCloseView != null) {
                                    missingId = R.id.line_chart;
                                    LineChart lineChartView = (LineChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.line_chart);
                                    if (lineChartView != null) {
                                        missingId = R.id.recycler_view;
                                        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                                        if (recyclerView != null) {
                                            missingId = R.id.recycler_view_week;
                                            RecyclerView recyclerViewWeek = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_week);
                                            if (recyclerViewWeek != null) {
                                                missingId = R.id.tv_activity_title;
                                                TextView tvActivityTitleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                                if (tvActivityTitleView != null) {
                                                    missingId = R.id.tv_bill;
                                                    TextView tvBillView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_bill);
                                                    if (tvBillView != null) {
                                                        missingId = R.id.tv_permission;
                                                        TextView tvPermissionView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_permission);
                                                        if (tvPermissionView != null) {
                                                            missingId = R.id.tv_todo_day;
                                                            TextView tvTodoDayView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_todo_day);
                                                            if (tvTodoDayView != null) {
                                                                // The layout's root must be a LinearLayout; any
                                                                // other root type fails here with a
                                                                // ClassCastException.
                                                                LinearLayout root = (LinearLayout) view;
                                                                binding = new ActivityWeekAnalysisBinding(root, barChartView,
                                                                        flPermissionView, ivAddView, ivAppUsageDayView,
                                                                        ivBillMoreView, ivCalendarMoreView, ivCloseView,
                                                                        lineChartView, recyclerView, recyclerViewWeek,
                                                                        tvActivityTitleView, tvBillView, tvPermissionView,
                                                                        tvTodoDayView);
                                                                setContentView(root);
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
                    }
                }
            }
        }
        // Any failed lookup leaves binding null, and the message names the resource that was
        // missing, for example the ID of tv_todo_day if only that view is absent.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }

        // This pattern has no time part, so both week queries receive bare dates such as the
        // string for Monday of each week.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // With Monday as the first day, offset is the number of days since Monday. For Wednesday
        // (4) it is 4 - 2 = 2; for Sunday (1) it is -1, and adding 7 gives 6, so Sunday belongs to
        // the week that began six days earlier.
        int offset = dayOfWeek - Calendar.MONDAY;
        if (offset < 0) offset += 7;
        calendar.add(Calendar.DATE, -offset);
        thisWeekBeans = app.data3.AppDatabaseQueries.queryCalendarWeeksByDate(getApplicationContext(), format.format(calendar.getTime()));
        // Going back seven more days from this Monday gives the previous Monday, which is the key
        // for last week's entries.
        calendar.add(Calendar.DATE, -7);
        lastWeekBeans = app.data3.AppDatabaseQueries.queryCalendarWeeksByDate(getApplicationContext(), format.format(calendar.getTime()));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 30 dp is converted to pixels before it is subtracted, so the item width handed to the
        // adapter is in pixels.
        int itemWidth = com.bumptech.glide.d_2.getRealScreenWidth(WeekAnalysisActivity.this) - app.net.AppUtils.dpToPx(getApplicationContext(), 30.0f);
        analysisAdapter = new CalendarAnalysisAdapter(itemWidth, 0);
        // Click and long click share one handler class, each built with this activity and its own
        // integer code; the same pattern with codes 0 to 5 is used for the buttons at the end of
        // onCreate.
        analysisAdapter.setOnItemClickListener(new WeekAnalysisClickHandler(this, 7));
        analysisAdapter.setOnItemLongClickListener(new WeekAnalysisClickHandler(this, 11));
        binding.recyclerView.setAdapter(analysisAdapter);

        // Seven columns, one per weekday, matching the seven CalendarAnalysisWeekBean entries that
        // loadCalendarAnalysis puts in weekAdapter.
        binding.recyclerViewWeek.setLayoutManager(new GridLayoutManager(this, 7));
        weekAdapter = new ItemAdapter(5);
        binding.recyclerViewWeek.setAdapter(weekAdapter);

        // This first call fills both lists with the week data just loaded; onMessageEvent repeats
        // it later.
        loadCalendarAnalysis();

        Context applicationContext = getApplicationContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(applicationContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setFirstDayOfWeek(Calendar.MONDAY);
        int dayOfWeek1 = calendar1.get(Calendar.DAY_OF_WEEK);
        int offset1 = dayOfWeek1 - Calendar.MONDAY;
        if (offset1 < 0) offset1 += 7;
        // The Monday computation is repeated here on a fresh Calendar, because calendar above has
        // already been moved back to last week.
        calendar1.add(Calendar.DATE, -offset1);
        String mondayStr = new SimpleDateFormat("yyyy-MM-dd").format(calendar1.getTime());
        calendar1.add(Calendar.DATE, 6);
        String sundayStr = new SimpleDateFormat("yyyy-MM-dd").format(calendar1.getTime());
        // create_time values are compared as text against the two yyyy-MM-dd strings, and rows are
        // ordered by day and then by their stored position within the day.
        Cursor cursor = db.query(
                "todo_day",
                new String[]{"id", "name", "status", "priority", "label", "create_time", "position"},
                "create_time BETWEEN ? AND ?",
                new String[]{mondayStr, sundayStr},
                null, null,
                "create_time ASC, position ASC"
        );
        ArrayList<TodoDayBean> todoList = new ArrayList<>();
        // getColumnIndexOrThrow throws if a column is missing from the result, so a schema change
        // surfaces here and not as silently wrong values.
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
            int label = cursor.getInt(cursor.getColumnIndexOrThrow("label"));
            String create_time = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            todoList.add(
                    new TodoDayBean(
                            id,
                            name,
                            status,
                            priority,
                            label,
                            create_time,
                            position
                    )
            );
        }
        cursor.close();
        dbHelper.close();
        int importantCount = 0;
        int importantUndoneCount = 0;
        for (TodoDayBean todo : todoList) {
            if (todo.getPriority() == 0) {
                importantCount++;
                if (todo.getStatus() == 0) {
                    importantUndoneCount++;
                }
            }
        }
        // The summary reads "一共有 N 件事，重要： X ，未完成重要事件： Y ", and only the two counts carry spans.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("一共有 ").append(String.valueOf(todoList.size())).append(" 件事，重要：");
        // The span bounds include the spaces around the number, so the whole " X " run carries the
        // span and is easier to tap.
        int start = builder.length();
        builder.append(" ").append(String.valueOf(importantCount)).append(" ");
        int end = builder.length();
        TodoCountSpan span = new TodoCountSpan(WeekAnalysisActivity.this, importantCount, todoList, 0);
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("，未完成重要事件：");
        int start2 = builder.length();
        builder.append(" ").append(String.valueOf(importantUndoneCount)).append(" ");
        int end2 = builder.length();
        TodoCountSpan span2 = new TodoCountSpan(WeekAnalysisActivity.this, importantUndoneCount, todoList, 1);
        builder.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvTodoDay.setText(builder);
        // LinkMovementMethod passes touches on the text to clickable spans; without it taps on the
        // counts would not reach them.
        binding.tvTodoDay.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());

        Context applicationContext1 = getApplicationContext();
        Calendar calendar2 = Calendar.getInstance(Locale.getDefault());
        calendar2.setFirstDayOfWeek(Calendar.MONDAY);
        // The week bounds come from setting the day-of-week field after Monday is made the first
        // day of the week, on a Calendar built with the default locale.
        calendar2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String weekBegin = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar2.getTime());
        calendar2.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Appending " 23:59:59" to Sunday's date makes bill dates that carry a time on that
        // Sunday, up to the last second, fall inside the text BETWEEN range as well.
        String weekEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar2.getTime()) + " 23:59:59";
        // Rows come back newest first. The same list feeds both the totals text and the
        // per-weekday chart below.
        List<BillPayBean> result = app.localdata.LocalDataUtils.queryBillPaysRaw(applicationContext1, "SELECT * FROM bill_pay WHERE date BETWEEN ? AND ? ORDER BY date DESC", new String[]{weekBegin, weekEnd});
        BigDecimal costPrice = BigDecimal.ZERO;
        BigDecimal sellPrice = BigDecimal.ZERO;
        BigDecimal valueOf;
        for (BillPayBean item : result) {
            // BigDecimal.valueOf uses the double's shortest decimal form, so a price of 0.1 adds
            // as exactly 0.1 and the totals print without binary rounding noise.
            valueOf = BigDecimal.valueOf(item.getPrice());
            // Type "0" is counted as expense and "1" as income; rows with any other type, or a
            // null type, count toward neither.
            if ("0".equals(item.getType())) {
                costPrice = costPrice.add(valueOf);
            } else if ("1".equals(item.getType())) {
                sellPrice = sellPrice.add(valueOf);
            }
        }
        SpannableStringBuilder costBuilder = new SpannableStringBuilder();
        // The builder is empty here, so start is 0 and the red span covers "支出：" together with the
        // amount.
        start = costBuilder.length();
        costBuilder.append("支出：" + costPrice);
        ForegroundColorSpan costSpan = new ForegroundColorSpan(getColor(R.color.color_red));
        costBuilder.setSpan(costSpan, start, costBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        costBuilder.append(" ，");
        start = costBuilder.length();
        costBuilder.append("收入：" + sellPrice + " 。");
        ForegroundColorSpan sellSpan = new ForegroundColorSpan(getColor(R.color.color_green));
        // The end stops one character short, so the final "。" stays uncolored while "收入：", the
        // amount and the space before the full stop are green.
        costBuilder.setSpan(sellSpan, start, costBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvBill.setText(costBuilder);

        binding.lineChart.setNoDataText("");
        LineChart lineChart = binding.lineChart;
        List<String> weekLabels = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");
        // Every weekday starts at zero, so the add calls below never meet a missing key and days
        // without bills are plotted as 0.
        Map<String, BigDecimal> weekCostMap = new HashMap<>();
        Map<String, BigDecimal> weekSellMap = new HashMap<>();
        for (String label : weekLabels) {
            weekCostMap.put(label, BigDecimal.ZERO);
            weekSellMap.put(label, BigDecimal.ZERO);
        }
        for (BillPayBean item : result) {
            String date = item.getDate();
            Calendar cal = Calendar.getInstance();
            try {
                // DateFormat.parse reads from the start of the text and ignores what follows the
                // date, so a value like "yyyy-MM-dd HH:mm:ss" still falls on its day.
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
                int dayOfWeek2 = cal.get(Calendar.DAY_OF_WEEK);
                // Calendar.SUNDAY (1) maps to the last label, MONDAY (2) to the first
                String label = weekLabels.get((dayOfWeek2 + 5) % 7);
                valueOf = BigDecimal.valueOf(item.getPrice());
                if ("0".equals(item.getType())) {
                    weekCostMap.put(label, weekCostMap.get(label).add(valueOf));
                } else if ("1".equals(item.getType())) {
                    weekSellMap.put(label, weekSellMap.get(label).add(valueOf));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<Entry> costEntries = new ArrayList<>();
        ArrayList<Entry> incomeEntries = new ArrayList<>();
        // x is the label index from 0 to 6, and the same label list is passed to the axis
        // formatter so index i lines up with weekLabels.get(i).
        for (int i = 0; i < weekLabels.size(); i++) {
            float x = i;
            float costY = weekCostMap.get(weekLabels.get(i)).floatValue();
            costEntries.add(new Entry(x, costY));
            float incomeY = weekSellMap.get(weekLabels.get(i)).floatValue();
            incomeEntries.add(new Entry(x, incomeY));
        }
        LineDataSet costSet = new LineDataSet(costEntries, "");
        costSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        costSet.setDrawCircles(false);
        costSet.setColor(getColor(R.color.color_red));
        costSet.setDrawFilled(true);
        costSet.setValueTextColor(getColor(R.color.color_translate));
        LineDataSet incomeSet = new LineDataSet(incomeEntries, "");
        incomeSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        incomeSet.setDrawCircles(false);
        incomeSet.setColor(getColor(R.color.color_green));
        incomeSet.setDrawFilled(true);
        incomeSet.setValueTextColor(getColor(R.color.color_translate));
        // Expense is added first and income second, so the red set is drawn before the green one.
        LineDataSet[] dataSets = {costSet, incomeSet};
        lineChart.setData(new LineData(dataSets));
        lineChart.getLegend().setEnabled(true);
        lineChart.getDescription().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setValueFormatter(new WeekdayAxisFormatter(weekLabels, 0));
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(16f);
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setTextColor(getColor(R.color.color_title_2));
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextSize(16f);
        leftAxis.setTextColor(getColor(R.color.color_title_2));
        // The value axis starts at 0, so days with no bills sit on the baseline and the gradient
        // fills reach down to it.
        leftAxis.setAxisMinimum(0f);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        Context ctx = getApplicationContext();
        Drawable drawableBill = ContextCompat.getDrawable(ctx, R.drawable.gradient_bill_analysis_red);
        Drawable drawableBillSell = ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient_bill_analysis_green);
        // The gradient drawables are set after setData; the invalidate call below redraws the
        // chart with them.
        costSet.setFillDrawable(drawableBill);
        incomeSet.setFillDrawable(drawableBillSell);
        lineChart.invalidate();
        // throttleFirst keeps the first tap and drops any further taps within the next 300 ms, so
        // a double tap cannot run a handler twice.
        HabitUtils.clicks(binding.ivClose)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WeekAnalysisClickHandler(this, 0));
        HabitUtils.clicks(binding.ivAdd)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WeekAnalysisClickHandler(this, 1));
        HabitUtils.clicks(binding.ivCalendarMore)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WeekAnalysisClickHandler(this, 2));
        HabitUtils.clicks(binding.ivBillMore)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WeekAnalysisClickHandler(this, 3));
        HabitUtils.clicks(binding.tvPermission)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WeekAnalysisClickHandler(this, 4));
        HabitUtils.clicks(binding.ivAppUsageDay)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WeekAnalysisClickHandler(this, 5));
    }

    /**
     * Usage access is granted through AppOps and not as a runtime permission, so it is checked
     * here with checkOpNoThrow on each relevant resume and not requested with a dialog.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Only the first resume switches the chart area to the permission panel when access is
        // missing; later resumes leave the views as they are unless a load succeeds.
        if (firstResume) {
            firstResume = false;
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            if (mode == AppOpsManager.MODE_ALLOWED) {
                loadAppUsage();
            } else {
                // INVISIBLE keeps the chart's space in the layout while flPermission shows in its
                // place; loadAppUsage reverses all three changes.
                binding.barChart.setVisibility(View.INVISIBLE);
                binding.flPermission.setVisibility(View.VISIBLE);
                binding.ivAppUsageDay.setVisibility(View.INVISIBLE);
            }
        } else {
            // Later resumes, such as returning from another screen, retry the check until a load
            // has happened once, so access granted in the meantime is charted without restarting
            // the activity.
            if (!usageLoaded) {
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    loadAppUsage();
                }
            }
        }
    }

    /**
     * isRegistered guards the unregister, so a destroy that runs without a matching registration
     * does not call unregister for a subscriber that is not registered.
     */
    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any EventMessage triggers the reload, whatever it carries. Delivery on the main thread lets
     * the adapters be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only calendar_analysis rows and role colors are read again; the week entries loaded in
        // onCreate are reused.
        loadCalendarAnalysis();
    }

    /**
     * Charts this week's foreground time in minutes per weekday as one stacked bar per day. Each
     * bar holds four segments picked by the type stored for each package in app_usage_type.
     */
    public final void loadAppUsage() {
        // The flag is set before the service lookup, so resumes stop retrying even if the service
        // is unavailable and nothing is drawn.
        usageLoaded = true;
        binding.barChart.setVisibility(View.VISIBLE);
        binding.barChart.setFitBars(true);
        // GONE removes the permission panel from the layout once usage can be shown.
        binding.flPermission.setVisibility(View.GONE);
        binding.ivAppUsageDay.setVisibility(View.VISIBLE);
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            Context applicationContext = getApplicationContext();
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(applicationContext);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "app_usage_type",
                    new String[]{"package_name", "type"},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // Package name to type. A package listed twice keeps the last row read, and packages
            // that are not listed default to type 0.
            Map<String, Integer> typeMap = new HashMap<>();
            while (cursor.moveToNext()) {
                String pkgName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                typeMap.put(pkgName, type);
            }
            cursor.close();
            dbHelper.close();

            binding.barChart.setNoDataText("");
            BarChart barChart = binding.barChart;
            List<String> weekLabels = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");
            Map<String, BigDecimal> type1Map = new HashMap<>();
            Map<String, BigDecimal> type2Map = new HashMap<>();
            Map<String, BigDecimal> type3Map = new HashMap<>();
            Map<String, BigDecimal> typeNoMap = new HashMap<>();
            Map<String, AppUsageBean> totalUsageMap = new HashMap<>();
            PackageManager pm = getPackageManager();
            Calendar now = Calendar.getInstance();
            // Today's weekday is read before the Calendar is moved to Monday, so the today check
            // below compares against the real current day.
            int day = now.get(Calendar.DAY_OF_WEEK);
            long endTime = now.getTimeInMillis();
            now.setFirstDayOfWeek(Calendar.MONDAY);
            // The Calendar is moved to this week's Monday at midnight, so the query covers Monday
            // 00:00:00.000 up to the current moment.
            now.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            long startTime = now.getTimeInMillis();
            // Daily buckets are requested, so one package can appear in several entries, one per
            // day, each counted on its own day below.
            List<UsageStats> statsList = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY,
                    startTime,
                    endTime
            );
            for (String label : weekLabels) {
                type1Map.put(label, BigDecimal.ZERO);
                type2Map.put(label, BigDecimal.ZERO);
                type3Map.put(label, BigDecimal.ZERO);
                typeNoMap.put(label, BigDecimal.ZERO);
            }
            for (UsageStats usageStats : statsList) {
                // Buckets whose last use came before Monday midnight are dropped, because they
                // could spill into last week's data.
                if (usageStats.getLastTimeUsed() >= startTime) {
                    Calendar usageCalendar = Calendar.getInstance();
                    usageCalendar.setTimeInMillis(usageStats.getLastTimeUsed());
                    int usageDay = usageCalendar.get(Calendar.DAY_OF_WEEK);
                    // Each bucket is counted on the weekday of its last use. For example, a bucket
                    // last used on Tuesday (3) maps to index (3 + 5) % 7 = 1, which is "周二".
                    String label = weekLabels.get((usageDay + 5) % 7);
                    // Per-app totals are only collected for today, skipping apps used less than a minute
                    if (day == usageDay) {
                        if (usageStats.getTotalTimeInForeground() >= 60000) {
                            String packageName = usageStats.getPackageName();
                            // getOrDefault gives 0 for packages with no stored type, which places
                            // them in the "No Type" segment below.
                            int type = typeMap.getOrDefault(packageName, 0);
                            try {
                                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
                                String appName = pm.getApplicationLabel(applicationInfo).toString();
                                Drawable appIcon = pm.getApplicationIcon(applicationInfo);
                                // A package already present in the map only adds its foreground
                                // time, so the same package appearing twice today is summed into
                                // one entry.
                                if (totalUsageMap.containsKey(packageName)) {
                                    totalUsageMap.get(packageName).duration += usageStats.getTotalTimeInForeground();
                                } else {
                                    totalUsageMap.put(packageName, new AppUsageBean(packageName, appName, appIcon, usageStats.getTotalTimeInForeground(), type));
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                // When the package is no longer installed, its package name stands
                                // in for the label and the icon is null, so its time is still
                                // counted.
                                if (totalUsageMap.containsKey(packageName)) {
                                    AppUsageBean bean = totalUsageMap.get(packageName);
                                    bean.duration += usageStats.getTotalTimeInForeground();
                                } else {
                                    totalUsageMap.put(packageName, new AppUsageBean(packageName, packageName, null, usageStats.getTotalTimeInForeground(), type));
                                }
                            }
                        }
                    }
                    // Integer division truncates to whole minutes: 119999 ms gives 1 minute and
                    // 59999 ms gives 0, so short sessions add nothing to the bars.
                    BigDecimal value = BigDecimal.valueOf(usageStats.getTotalTimeInForeground() / 1000 / 60);
                    // This lookup uses the same default of 0 as the one above, so an app is placed
                    // in the same bucket everywhere.
                    int type = typeMap.getOrDefault(usageStats.getPackageName(), 0);
                    switch (type) {
                        case 1:
                            type1Map.put(label, type1Map.get(label).add(value));
                            break;
                        case 2:
                            type2Map.put(label, type2Map.get(label).add(value));
                            break;
                        case 3:
                            type3Map.put(label, type3Map.get(label).add(value));
                            break;
                        // Type 0, and any value other than 1, 2 or 3, goes to the "No Type"
                        // segment.
                        default:
                            typeNoMap.put(label, typeNoMap.get(label).add(value));
                    }
                }
            }

            List<BarEntry> entries = new ArrayList<>();
            for (int i = 0; i < weekLabels.size(); i++) {
                // Segment order is type 1, type 2, type 3, then no type, and it must match the
                // color list and stack labels below position by position.
                float[] vals = new float[]{
                        type1Map.get(weekLabels.get(i)).floatValue(),
                        type2Map.get(weekLabels.get(i)).floatValue(),
                        type3Map.get(weekLabels.get(i)).floatValue(),
                        typeNoMap.get(weekLabels.get(i)).floatValue()
                };
                // The x value is the weekday index 0 to 6, and every day gets a bar even when all
                // four values are 0.
                BarEntry bar = new BarEntry(i, vals);
                entries.add(bar);
            }

            BarDataSet dataSet = new BarDataSet(entries, "App Usage");

            // Colors follow the same order as the stack values: green for type 1, yellow for type
            // 2, red for type 3 and the background color for untyped apps.
            int[] colors = new int[]{
                    getColor(R.color.color_green),
                    getColor(R.color.color_yellow),
                    getColor(R.color.color_red),
                    getColor(R.color.color_bg_2)
            };
            List<Integer> colorList = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                colorList.add(colors[i]);
            }
            // With a list of four colors the chart applies them by stack position, so each segment
            // of every bar keeps its type color.
            dataSet.setColors(colorList);

            // The stack labels are set in the same order as the segments.
            String[] stackLabels = new String[]{"Type 1", "Type 2", "Type 3", "No Type"};
            dataSet.setStackLabels(stackLabels);
            dataSet.setValueTextColor(getColor(R.color.white));
            dataSet.setValueTextSize(14f);
            dataSet.setValueFormatter(new BillInvestPercentFormatter(null, 4));
            BarData data = new BarData(dataSet);

            barChart.setData(data);
            barChart.setNoDataText("");

            barChart.getDescription().setEnabled(false);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setValueFormatter(new WeekdayAxisFormatter(weekLabels, 1));
            xAxis.setGranularity(1f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(14f);
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setTextColor(getColor(R.color.color_title_2));

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setTextSize(14f);
            leftAxis.setTextColor(getColor(R.color.color_title_2));
            leftAxis.setAxisMinimum(0f);

            barChart.getAxisRight().setEnabled(false);

            barChart.getLegend().setEnabled(false);
            barChart.invalidate();
        }
    }

    /**
     * Reads every calendar_analysis row, fills in its role color and this week's hour total, then
     * groups this week's entries into seven per-day lists of clock segments. Both adapters are
     * given new lists on each call.
     */
    public final void loadCalendarAnalysis() {
        Context applicationContext = getApplicationContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(applicationContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // No selection or ordering is given, so every row is returned in the database's own order
        // and the list follows that order.
        Cursor cursor = db.query(
            "calendar_analysis",
            new String[]{"role", "task", "hour"},
            null, null, null, null,
            null
        );
        ArrayList<CalendarAnalysisBean> temp = new ArrayList<>();
        while (cursor.moveToNext()) {
            String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String task = cursor.getString(cursor.getColumnIndexOrThrow("task"));
            // The hour defaults to 1.0 and is replaced only when the stored text parses; a null or
            // non-numeric value throws, and the exception is swallowed by the empty catch.
            double hour = 1.0;
            try {
                hour = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("hour")));
            } catch (Exception ignored) {}
            temp.add(new CalendarAnalysisBean(role, task, hour));
        }
        cursor.close();
        dbHelper.close();

        // The list is passed to the adapter first; the loop below then sets color and current
        // hours on the same bean objects held in temp.
        analysisAdapter.setList(temp);

        ArrayList<CalendarRoleBean> roleBeans = app.data2.AppDataUtils.getCalendarRoles(
            getApplicationContext()
        );
        for (CalendarAnalysisBean analysisBean : temp) {
            for (CalendarRoleBean roleBean : roleBeans) {
                // There is no break, so when several roles share a name the last matching role's
                // color is the one kept.
                if (roleBean.getName().equals(analysisBean.getRole())) {
                    analysisBean.setColor(roleBean.getColor());
                }
            }
            // BigDecimal keeps the sum of fractional hours exact: for example 0.1 + 0.2 comes out
            // as 0.3 and not 0.30000000000000004.
            BigDecimal now = BigDecimal.valueOf(0);
            for (CalendarWeekBean thisWeekBean : thisWeekBeans) {
                // An empty task matches every entry of the role. Entries Work/A with positions of
                // 2 and 1.5 hours and Work/B with 3 hours give 6.5 for a row with role Work and no
                // task, and 3.5 for task A.
                if (
                    analysisBean.getRole().equals(thisWeekBean.getRole()) &&
                    (TextUtils.isEmpty(analysisBean.getTask()) ||
                        analysisBean.getTask().equals(thisWeekBean.getName()))
                ) {
                    for (CalendarWeekBean.PositionBean position : thisWeekBean.getPositions()) {
                        now = now.add(BigDecimal.valueOf(position.getHour()));
                    }
                }
            }
            double nowHour = now.doubleValue();
            analysisBean.setNowHour(nowHour);
        }

        // Seven empty day buckets are made, and position.getWeek() is used directly as the index,
        // so it must be 0 to 6 or get throws IndexOutOfBoundsException.
        ArrayList<CalendarAnalysisWeekBean> analysisList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            analysisList.add(new CalendarAnalysisWeekBean());
        }
        for (CalendarWeekBean thisWeekBean : thisWeekBeans) {
            // The first role with a matching name supplies the color, unlike the loop above where
            // the last match wins.
            String color = "";
            for (CalendarRoleBean roleBean : roleBeans) {
                if (thisWeekBean.getRole().equals(roleBean.getName())) {
                    color = roleBean.getColor();
                    break;
                }
            }
            for (CalendarWeekBean.PositionBean position : thisWeekBean.getPositions()) {
                int weekColor = 0;
                if (!TextUtils.isEmpty(color)) {
                    try {
                        // Stored colors have no leading "#". "FF5722" becomes "#FF5722", and text
                        // that Color.parseColor rejects falls back to black, the same as having no
                        // role color.
                        weekColor = Color.parseColor("#" + color);
                    } catch (Exception e) {
                        weekColor = getColor(R.color.black);
                    }
                } else {
                    weekColor = getColor(R.color.black);
                }
                // Each segment takes the entry's start position and length in hours, the resolved
                // color and the entry name, so one entry with several positions adds one segment
                // per position, possibly across different days.
                analysisList.get(position.getWeek()).getData().add(new ClockSegment((float)position.getHourPosition(), (float)position.getHour(), weekColor, thisWeekBean.getName()));
            }
        }
        // The adapter receives all seven buckets, including empty ones, so the grid always shows
        // one cell per weekday.
        weekAdapter.setList(analysisList);
    }

}
