/*
 * Shows one tracked security: a header with its name, code, latest trade date, five-day rate,
 * latest close and a comparison with a favorite-marked day; a month calendar of daily
 * close-to-close changes; and a line chart of the last five closes. onCreate reads the security
 * from the intent, wires throttled click handlers to BillTrackModuleDetailActions with numeric
 * codes, then calls reloadData. reloadData reloads the security and its daily rows from SQLite,
 * rebuilds dailyBeans and the two date-keyed maps, fills the header and ends by calling
 * updateCalendarAndChart. That method reads the shared maps, dailyBeans and currentMonth, so it
 * must only run after they are filled.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestMonthDayBean;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MonthDayAdapter;
import databinding.ActivityBillTrackModuleDetailBinding;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public class BillTrackModuleDetailActivity extends AppCompatActivity {
    public static final int ZERO_VALUE = 0;

    public ActivityBillTrackModuleDetailBinding binding;

    public BillTrackSecurityBean security;
    /**
     * Formats to two decimals; onCreate switches its rounding to HALF_UP, so that must happen
     * before any rate is formatted.
     */
    public final DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Must produce the same text as the stored trade_date values, because calendar cells look up
     * the maps with strings built by this formatter.
     */
    public final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Month the calendar shows; it starts at the current month and is only read when
     * updateCalendarAndChart rebuilds the grid.
     */
    public YearMonth currentMonth = YearMonth.now();

    // 按日期索引的日数据与日涨跌幅，用于日历
    public final HashMap<String, BillTrackDailyBean> dailyBeanByDate = new HashMap<>();
    /**
     * Percent change of each day's close against the previous row's close; the first row and any
     * row after a zero close get no entry.
     */
    public final HashMap<String, Double> dailyChangeByDate = new HashMap<>();
    /**
     * All daily rows for the security in ascending trade date order, so the last element is the
     * latest day.
     */
    public final ArrayList<BillTrackDailyBean> dailyBeans = new ArrayList<>();
    public MonthDayAdapter calendarAdapter;

    /**
     * When true, finish reports RESULT_OK to the caller.
     */
    public boolean dataChanged = false;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; results go to BillTrackModuleDetailActions with code 7.
     */
    public final ActivityResultLauncher activityLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new BillTrackModuleDetailActions(this, 7));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar text is used unless night mode is on.
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);

        binding = ActivityBillTrackModuleDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent().hasExtra("security")) {
            security = (BillTrackSecurityBean) getIntent().getSerializableExtra("security");
        }
        // Everything after this dereferences security, so a missing or null extra closes the
        // screen at once.
        if (security == null) {
            finish();
            return;
        }

        // 日历
        binding.recyclerCalendar.setLayoutManager(new GridLayoutManager(this, 7));
        calendarAdapter = new MonthDayAdapter(0);
        calendarAdapter.showPercent = true;
        binding.recyclerCalendar.setAdapter(calendarAdapter);

        calendarAdapter.setOnItemClickListener(new BillTrackModuleDetailActions(this, 6));
        // throttleFirst passes only the first click in each 300 ms window, so a double tap fires
        // the handler once.
        app.disposal.HabitUtils.clicks(binding.ivBack).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleDetailActions(this, 0));

        app.disposal.HabitUtils.clicks(binding.ivMore).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleDetailActions(this, 1));

        app.disposal.HabitUtils.clicks(binding.flTop).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleDetailActions(this, 2));

        app.disposal.HabitUtils.clicks(binding.tvHeaderFavorite).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleDetailActions(this, 3));

        app.disposal.HabitUtils.clicks(binding.ivMonthPrev).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleDetailActions(this, 4));

        app.disposal.HabitUtils.clicks(binding.ivMonthNext).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillTrackModuleDetailActions(this, 5));

        reloadData();
    }

    /**
     * Reloads the security by id so the header shows stored values; if the lookup returns null the
     * bean from the intent is kept.
     */
    public final void reloadData() {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        BillTrackSecurityBean newSec = app.data3.AppDatabaseQueries.loadBillTrackSecurityById(dbHelper.getReadableDatabase(), security.getId());
        dbHelper.close();
        if (newSec != null) {
            security = newSec;
        }

        // header
        binding.tvTitle.setText(security.getName());
        binding.tvHeaderName.setText(security.getName() + "(" + security.getRefCode() + ")");
        // An empty latest trade date is treated as no data yet, and both this field and the latest
        // price below show "--".
        binding.tvHeaderToday.setText(security.getLatestTradeDate().isEmpty() ? "--" : security.getLatestTradeDate());

        // Rates within 1e-6 of zero print as "0.00%" without a sign; positive rates get "+" and
        // negative ones keep the minus from the format, e.g. 1.234 gives "+1.23%" and -0.5 gives
        // "-0.50%".
        String rateText = Math.abs(security.getFiveDayRate()) < 1e-6
                ? "0.00%"
                : ((security.getFiveDayRate() > 0 ? "+" : "") + priceFormat.format(security.getFiveDayRate()) + "%");
        binding.tvHeaderTotal.setText("近5日 " + rateText);

        // The close is rounded to four decimals and trailing zeros are stripped, so 3.0 shows as
        // "3" and 2.5 as "2.5".
        binding.tvHeaderCost.setText("最新净值 " + (security.getLatestTradeDate().isEmpty() ? "--" : new BigDecimal(security.getLatestClosePrice()).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));

        binding.tvHeaderTotal.setTextColor(colorForRate(security.getFiveDayRate()));

        // load all daily
        AppDatabaseHelper dailyHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dailyHelper.getReadableDatabase();
        ArrayList<BillTrackDailyBean> allDaily = new ArrayList<>();
        // Ordering by trade_date and then id keeps the list ascending; rows sharing a date stay in
        // id order.
        try (Cursor cursor = db.query("bill_track_daily", null, "ref_code = ?",
                new String[]{security.getRefCode()}, null, null, "trade_date ASC, id ASC")) {
            while (cursor.moveToNext()) {
                allDaily.add(app.data3.AppDatabaseQueries.readBillTrackDaily(cursor));
            }
        }
        dailyHelper.close();

        dailyBeans.clear();
        dailyBeans.addAll(allDaily);

        dailyBeanByDate.clear();
        dailyChangeByDate.clear();

        BillTrackDailyBean prev = null;
        for (BillTrackDailyBean d : allDaily) {
            // With duplicate trade dates the later row (higher id) overwrites the earlier one in
            // the map.
            dailyBeanByDate.put(d.getTradeDate(), d);
            // Skipping a zero previous close avoids division by zero; e.g. previous 10.00 and
            // current 10.50 give 5.0.
            if (prev != null && Math.abs(prev.getClosePrice()) >= 1e-6) {
                double change = (d.getClosePrice() - prev.getClosePrice()) / prev.getClosePrice() * 100.0;
                dailyChangeByDate.put(d.getTradeDate(), change);
            }
            prev = d;
        }

        // favorite compare
        BillTrackDailyBean favorite = null;
        // Every favorite overwrites the last, so the latest favorite-marked day in ascending order
        // wins.
        for (BillTrackDailyBean d : dailyBeans) {
            if (d.getIsFavorite() == 1) {
                favorite = d;
            }
        }
        if (favorite != null && !dailyBeans.isEmpty()) {
            String todayStr = LocalDate.now().format(dateFormatter);
            BillTrackDailyBean latest = getLatestDaily();
            // If a row exists for today the security's latest close is used, otherwise the close
            // of the last stored row.
            double currentPrice = dailyBeanByDate.containsKey(todayStr) ? security.getLatestClosePrice() : latest.getClosePrice();
            if (Math.abs(currentPrice) < 1e-6) {
                binding.tvHeaderFavorite.setVisibility(View.GONE);
            } else {
                double basePrice = favorite.getClosePrice();
                if (Math.abs(basePrice) < 1e-6) {
                    binding.tvHeaderFavorite.setVisibility(View.GONE);
                } else {
                    // E.g. base 2.00 and current 2.10 give 5.0 and "涨幅 5.00%"; a change of exactly
                    // zero falls to the 跌幅 label because only pct > 0 counts as a rise.
                    double pct = (currentPrice - basePrice) / basePrice * 100.0;
                    String upDown = pct > 0 ? "涨幅" : "跌幅";
                    binding.tvHeaderFavorite.setText("较 " + favorite.getTradeDate() + " " + upDown + " " + priceFormat.format(Math.abs(pct)) + "%");
                    binding.tvHeaderFavorite.setTextColor(colorForRate(pct));
                    binding.tvHeaderFavorite.setVisibility(View.VISIBLE);
                }
            }
        } else {
            binding.tvHeaderFavorite.setVisibility(View.GONE);
        }

        updateCalendarAndChart();
    }

    /**
     * Values within 1e-6 of zero get the neutral title color, positive ones red, negative ones
     * green.
     */
    public final int colorForRate(double r) {
        if (Math.abs(r) < 1e-6) return getColor(R.color.color_title_3);
        return getColor(r > 0 ? R.color.color_red : R.color.color_green);
    }

    public final void updateCalendarAndChart() {
        binding.tvMonthTitle.setText(currentMonth.getYear() + "年" + currentMonth.getMonthValue() + "月");
        ArrayList<BillInvestMonthDayBean> list = new ArrayList<>();
        LocalDate first = currentMonth.atDay(1);
        // The grid starts on the Monday on or before the 1st; if the 1st is a Wednesday it starts
        // two days earlier, and 42 cells cover any month even with six leading days.
        LocalDate mondayStart = first.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        for (int i = 0; i < 42; i++) {
            LocalDate date = mondayStart.plusDays(i);
            String dateStr = date.format(dateFormatter);
            boolean inMonth = date.getMonthValue() == currentMonth.getMonthValue();
            boolean isToday = date.equals(LocalDate.now());
            boolean hasData = dailyBeanByDate.containsKey(dateStr);
            // Days without a change entry show 0.0; hasData separately tells whether the day has a
            // row at all.
            double rate = dailyChangeByDate.getOrDefault(dateStr, 0.0);
            list.add(new BillInvestMonthDayBean(dateStr, String.valueOf(date.getDayOfMonth()), inMonth, isToday, hasData, rate));
        }
        calendarAdapter.setList(list);

        // 更新 K 折线：图表仅显示最近 5 天收盘涨跌百分比
        LineChart chart = binding.lineChart;
        chart.setNoDataText("");
        // 准备最近 5 天（按日期升序）
        List<BillTrackDailyBean> recent5 = new ArrayList<>();
        if (dailyBeans != null && !dailyBeans.isEmpty()) {
            // Takes the last five rows, or all of them when fewer than five exist.
            int start = Math.max(0, dailyBeans.size() - 5);
            recent5 = new ArrayList<>(dailyBeans.subList(start, dailyBeans.size()));
        }

        if (recent5.isEmpty()) {
            chart.clear();
            chart.invalidate();
            return;
        }

        // 以最早一天为基准，计算其他天相对于基准的涨跌百分比（%）
        ArrayList<Entry> entries = new ArrayList<>();
        // Every point is the percent change against the earliest of the five closes, so the first
        // point is always 0; closes 10, 10.2, 9.9 give 0, 2 and -1, and a zero base leaves all
        // points at 0.
        double basePrice = recent5.get(0).getClosePrice();
        float minVal = Float.MAX_VALUE;
        float maxVal = -Float.MAX_VALUE;
        for (int i = 0; i < recent5.size(); i++) {
            BillTrackDailyBean b = recent5.get(i);
            float percent = 0f;
            if (Math.abs(basePrice) >= 1e-6) {
                percent = (float) ((b.getClosePrice() - basePrice) / basePrice * 100.0);
            }
            entries.add(new Entry(i, percent));
            minVal = Math.min(minVal, percent);
            maxVal = Math.max(maxVal, percent);
        }

        com.github.mikephil.charting.data.LineDataSet set = new com.github.mikephil.charting.data.LineDataSet(entries, "");
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setLineWidth(1.8f);
        set.setDrawValues(false);
        set.setDrawCircleHole(true);
        set.setCircleRadius(2.5f);
        set.setCircleHoleRadius(1.2f);
        set.setCircleColor(getColor(R.color.color_blue));
        set.setDrawVerticalHighlightIndicator(false);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawFilled(false);
        set.setColor(getColor(R.color.color_blue));

        com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{set});
        chart.setData(data);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setAutoScaleMinMaxEnabled(true);
        // notifyDataSetChanged is posted to the view's queue, so it runs on the UI thread after
        // this method returns.
        chart.post(chart::notifyDataSetChanged);

        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setMinOffset(0f);

        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0);
        // The x axis spans exactly the entry indices 0 to n-1.
        float xmax = Math.max(entries.size() - 1, 0);
        xAxis.setAxisMaximum(xmax);

        com.github.mikephil.charting.components.YAxis leftAxis = chart.getAxisLeft();
        // Old limit lines are removed first; otherwise each refresh would add another zero line.
        leftAxis.removeAllLimitLines();
        leftAxis.setTextSize(9f);
        leftAxis.setTextColor(getColor(R.color.color_title_3));
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(2, true);
        // Padding is a quarter of the spread but at least 0.35, and the axis always reaches -0.35
        // and 0.35; min -1 and max 2 give -1.75 to 2.75, and a flat line gives -0.35 to 0.35.
        float range = Math.max(0.35f, (maxVal - minVal) * 0.25f);
        float minY = Math.min(minVal - range, -0.35f);
        float maxY = Math.max(maxVal + range, 0.35f);
        leftAxis.setAxisMinimum(minY);
        leftAxis.setAxisMaximum(maxY);
        // 添加 0% 基线
        com.github.mikephil.charting.components.LimitLine zeroLine = new com.github.mikephil.charting.components.LimitLine(0f, "0%");
        zeroLine.setLineColor(getColor(R.color.color_title_4));
        zeroLine.setLineWidth(1f);
        // 虚线样式
        zeroLine.enableDashedLine(8, 6, 0);
        zeroLine.setTextColor(getColor(R.color.color_title_3));
        zeroLine.setTextSize(9f);
        zeroLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        leftAxis.addLimitLine(zeroLine);
        chart.getAxisRight().setEnabled(false);
        chart.invalidate();
    }

    @Override
    public final void finish() {
        // Without a change the result is left at its default, so the caller sees no RESULT_OK.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    // 获取最新日数据（按日期升序，取最后一条）
    private BillTrackDailyBean getLatestDaily() {
        // Throws on an empty list, so callers must check dailyBeans first, as reloadData does.
        BillTrackDailyBean latest = dailyBeans.get(dailyBeans.size() - 1);
        return latest;
    }
}
