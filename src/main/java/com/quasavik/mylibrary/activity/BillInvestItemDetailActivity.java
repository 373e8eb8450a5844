/*
 * Detail page for one investment item. It loads the item, refreshes its stats for today and shows
 * its value, cost and today's and total profit/loss in the header. It then builds a month calendar
 * whose cells carry each day's profit/loss and a mark for days that have a record. loadRecords
 * fills the header and recordsByDate and ends by calling refreshCalendar, which reads currentMonth
 * and recordsByDate and does nothing until loadRecords has set item. The month arrows only move
 * currentMonth and redraw the calendar, while an EventBus message reloads everything. Tapping a
 * day opens the day detail page for the whole wallet on that date.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MonthDayAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.bean.BillInvestMonthDayBean;
import com.quasavik.mylibrary.bean.BillInvestRecordBean;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import app.disposal.HabitUtils;
import app.holder.PanelHolder;
import model.ValueEntry;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.helpers.g_2;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class BillInvestItemDetailActivity extends AppCompatActivity {
    public final DecimalFormat format = new DecimalFormat("0.00");
    public final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public PanelHolder binding;
    public String waletId = "";
    /**
     * Stays -1 until onCreate reads the intent; every database lookup on this page is keyed on it.
     */
    public long itemId = -1;
    /**
     * Null until loadRecords finds the item; every click handler and refreshCalendar return early
     * while it is null.
     */
    public BillInvestItemBean item;
    public MonthDayAdapter adapter;
    /**
     * The month the calendar shows; it starts at the current month, and the forward arrow never
     * moves it past that month.
     */
    public YearMonth currentMonth = YearMonth.now();
    /**
     * Holds one record per date, and when a date has several records, the one with the highest id;
     * refreshCalendar only asks whether a date is present.
     */
    public final HashMap<String, BillInvestRecordBean> recordsByDate = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are bound and removed in onDestroy; onMessageEvent reloads
        // the page on the main thread.
        EventBus.getDefault().register(this);
        final var mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        mImmersionBar.init();
        format.setRoundingMode(RoundingMode.HALF_UP);
        View view = getLayoutInflater().inflate(R.layout.activity_bill_invest_item_detail, null, false);
        // id tracks the view being looked up, so the exception after the block names the one that
        // is missing.
        int id = R.id.iv_add;
        bind:
        {
            ImageView ivAdd = (ImageView) g_2.findDescendantById(view, R.id.iv_add);
            if (ivAdd == null) break bind;
            id = R.id.iv_analysis;
            ImageView ivAnalysis = (ImageView) g_2.findDescendantById(view, R.id.iv_analysis);
            if (ivAnalysis == null) break bind;
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack == null) break bind;
            id = R.id.iv_month_next;
            ImageView ivMonthNext = (ImageView) g_2.findDescendantById(view, R.id.iv_month_next);
            if (ivMonthNext == null) break bind;
            id = R.id.iv_month_prev;
            ImageView ivMonthPrev = (ImageView) g_2.findDescendantById(view, R.id.iv_month_prev);
            if (ivMonthPrev == null) break bind;
            id = R.id.recycler_calendar;
            RecyclerView recyclerCalendar = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_calendar);
            if (recyclerCalendar == null) break bind;
            id = R.id.tv_header_cost;
            TextView tvHeaderCost = (TextView) g_2.findDescendantById(view, R.id.tv_header_cost);
            if (tvHeaderCost == null) break bind;
            id = R.id.tv_header_name;
            TextView tvHeaderName = (TextView) g_2.findDescendantById(view, R.id.tv_header_name);
            if (tvHeaderName == null) break bind;
            id = R.id.tv_header_today;
            TextView tvHeaderToday = (TextView) g_2.findDescendantById(view, R.id.tv_header_today);
            if (tvHeaderToday == null) break bind;
            id = R.id.tv_header_total;
            TextView tvHeaderTotal = (TextView) g_2.findDescendantById(view, R.id.tv_header_total);
            if (tvHeaderTotal == null) break bind;
            id = R.id.tv_header_value;
            TextView tvHeaderValue = (TextView) g_2.findDescendantById(view, R.id.tv_header_value);
            if (tvHeaderValue == null) break bind;
            id = R.id.tv_month_title;
            TextView tvMonthTitle = (TextView) g_2.findDescendantById(view, R.id.tv_month_title);
            if (tvMonthTitle == null) break bind;
            id = R.id.tv_title;
            TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
            if (tvTitle == null) break bind;
            LinearLayout root = (LinearLayout) view;
            binding = new PanelHolder(root, ivAdd, ivAnalysis, ivBack, ivMonthNext, ivMonthPrev, recyclerCalendar,
                    tvHeaderCost, tvHeaderName, tvHeaderToday, tvHeaderTotal, tvHeaderValue, tvMonthTitle, tvTitle);
            setContentView(root);
            if (getIntent().hasExtra("wallet_id")) waletId = getIntent().getStringExtra("wallet_id");
            if (waletId == null) waletId = "";
            itemId = getIntent().getLongExtra("item_id", -1);
            ((RecyclerView) binding.listView).setLayoutManager(new GridLayoutManager(this, 7));
            adapter = new MonthDayAdapter(0);
            ((RecyclerView) binding.listView).setAdapter(adapter);
            // The day page receives only the wallet id and the cell's date, so it lists every item
            // of the wallet for that day, not just this item.
            adapter.setOnItemClickListener((a, v, position) -> {
                if (item == null) return;
                var bean = (BillInvestMonthDayBean) adapter.getData().get(position);
                var intent = new Intent(getApplicationContext(), BillInvestDayDetailActivity.class)
                        .putExtra("wallet_id", waletId)
                        .putExtra("date", bean.getDate());
                startActivity(intent);
            });
            HabitUtils.clicks((ImageView) binding.iconThree)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> finish());
            HabitUtils.clicks((ImageView) binding.iconOne)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        if (item == null) return;
                        Intent intent = new Intent(getApplicationContext(), BillInvestRecordEditActivity.class)
                                .putExtra("wallet_id", waletId)
                                .putExtra("item_id", itemId);
                        startActivity(intent);
                    });
            HabitUtils.clicks((ImageView) binding.inputTwo)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        if (item == null) return;
                        // Going back has no lower limit; only moving forward is capped.
                        currentMonth = currentMonth.minusMonths(1);
                        refreshCalendar();
                    });
            HabitUtils.clicks((ImageView) binding.inputOne)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        if (item == null) return;
                        var now = YearMonth.now();
                        // Forward moves are allowed only while the shown month is before the
                        // current one, so the calendar never opens on a future month.
                        if (currentMonth.isBefore(now)) {
                            currentMonth = currentMonth.plusMonths(1);
                            refreshCalendar();
                        }
                    });
            // The analysis compares the item with a sector picked from a list.
            HabitUtils.clicks((ImageView) binding.iconTwo)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new BillInvestDetailListener(this, 4));
            // The first load happens here; later reloads come from onMessageEvent.
            loadRecords();
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Reloads the item and its records from the database, then redraws the header and the
     * calendar. If the item is not found the page closes and returns, so nothing below runs with a
     * null item.
     */
    public final void loadRecords() {
        SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        BillInvestItemBean bean = BillInvestDao.findItem(db, itemId);
        if (bean != null) {
            // Stats are recomputed for today before the header reads the current value and today's
            // and total profit/loss.
            BillInvestDao.updateItemStats(db, bean, AppUtils.todayDate());
        }
        // The item is assigned only after this helper is closed; a second helper is opened below
        // for the records.
        helper.close();
        item = bean;
        if (item == null) {
            finish();
            return;
        }
        ((TextView) binding.titleView).setText(item.getName());
        ((TextView) binding.extraView).setText(item.getName());
        ((TextView) binding.valueOne).setText("￥" + format.format(item.getCurrentValue()));
        ((TextView) binding.subtitleView).setText("今日 " + formatPnl(item.getTodayPnl()) + " (" + formatPnlRate(item.getTodayPnlRate()) + ")");
        ((TextView) binding.labelTwo).setText("总盈亏 " + formatPnl(item.getTotalPnl()) + " (" + formatPnlRate(item.getTotalPnlRate()) + ")");
        binding.labelOne.setText("投入成本 ￥" + format.format(item.getCost()));
        ((TextView) binding.subtitleView).setTextColor(pnlColor(item.getTodayPnl()));
        ((TextView) binding.labelTwo).setTextColor(pnlColor(item.getTotalPnl()));
        SQLiteOpenHelper recordHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase recordDb = recordHelper.getReadableDatabase();
        ArrayList<BillInvestRecordBean> records = new ArrayList<>();
        // Ordered by date and then by id, so the running comparison below walks the records in
        // time order.
        Cursor cursor = recordDb.query("bill_invest_records", BillInvestDao.recordColumns, "item_id = ?",
                new String[]{String.valueOf(itemId)}, null, null, "record_date ASC, id ASC");
        BillInvestItemBean recordItem = BillInvestDao.findItem(recordDb, itemId);
        // If no item is found, the first record is compared with 0.
        double cost = recordItem != null ? recordItem.getCost() : 0.0;
        boolean first = true;
        double previousValue = 0.0;
        // The first record is compared with the cost, each later one with the record before it
        while (cursor.moveToNext()) {
            BillInvestRecordBean record = BillInvestDao.parseRecord(cursor);
            if (first) {
                previousValue = cost;
            }
            double pnl = record.getValue() - previousValue;
            // The rate is a percentage of the earlier value, and it is 0 when that value is within
            // 1e-6 of zero, which avoids dividing by zero. Example: with a cost of 1000 and
            // records of 1100 then 1045, the changes are +100 (10%) and then -55 (-5%).
            double pnlRate = Math.abs(previousValue) > 1e-6 ? 100.0 * pnl / previousValue : 0.0;
            record.setPnl(BillInvestDao.round2(pnl));
            record.setPnlRate(BillInvestDao.round2(pnlRate));
            previousValue = record.getValue();
            records.add(record);
            first = false;
        }
        cursor.close();
        // Reversed to newest first. Because the query ordered by date and id, the first record met
        // for each date in the loop below is the one with the highest id.
        Collections.reverse(records);
        recordHelper.close();
        recordsByDate.clear();
        for (var record : records) {
            // Only the first record met for a date, the newest one, is kept.
            if (!recordsByDate.containsKey(record.getRecordDate()))
                recordsByDate.put(record.getRecordDate(), record);
        }
        refreshCalendar();
    }

    /**
     * Builds one cell per day of the weeks covering currentMonth and hands the new list to the
     * adapter in place of the old one.
     */
    public final void refreshCalendar() {
        if (item == null) return;
        ((TextView) binding.containerView).setText(currentMonth.getYear() + "年" + currentMonth.getMonthValue() + "月");
        var firstDay = currentMonth.atDay(1);
        var lastDay = currentMonth.atEndOfMonth();
        // The grid covers whole weeks from Monday to Sunday
        var gridStart = firstDay.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        var gridEnd = lastDay.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        // The count runs from Monday to Sunday inclusive, so it is always a multiple of 7.
        // Example: a 30-day month starting on a Wednesday gets 2 leading days and, since it ends
        // on a Thursday, 3 trailing days, 35 cells in all.
        var totalDays = (int) ChronoUnit.DAYS.between(gridStart, gridEnd) + 1;
        // Daily profit/loss is fetched for the whole grid, so the leading and trailing days from
        // the neighbouring months get values too.
        ArrayList<BillInvestDayPnlBean> dailyPnl = BillInvestDao.buildDailyPnl(
                getApplicationContext(),
                itemId,
                gridStart,
                gridEnd
        );
        var pnlMap = new HashMap<String, Double>();
        // Keyed by date string; a later bean with the same date replaces an earlier one.
        for (var pnlBean : dailyPnl) pnlMap.put(pnlBean.getDate(), pnlBean.getPnl());
        List<BillInvestMonthDayBean> cells = new ArrayList<>();
        for (var i = 0; i < totalDays; i++) {
            var date = gridStart.plusDays(i);
            var dateKey = date.format(dateFormatter);
            // Comparing only the month number is enough, since the grid never reaches past the two
            // neighbouring months, whose numbers always differ.
            var inMonth = date.getMonthValue() == currentMonth.getMonthValue();
            var isToday = date.equals(LocalDate.now());
            var hasRecord = recordsByDate.containsKey(dateKey);
            // Days missing from the daily data show 0.
            double pnl = pnlMap.getOrDefault(dateKey, 0.0);
            cells.add(new BillInvestMonthDayBean(dateKey, String.valueOf(date.getDayOfMonth()), inMonth, isToday, hasRecord, pnl));
        }
        adapter.setList(cells);
    }

    /**
     * Signed percentage text for the header. Values within 1e-6 of zero print as 0.00%, so -0.00%
     * never appears. Example: 10 gives +10.00% and -5 gives -5.00%.
     */
    public final String formatPnlRate(double rate) {
        if (Math.abs(rate) < 1e-6) return "0.00%";
        return (rate > 0 ? "+" : "") + format.format(rate) + "%";
    }

    /**
     * Same rule without the percent sign: 3.5 gives +3.50, -2.1 gives -2.10, and anything within
     * 1e-6 of zero gives 0.00.
     */
    public final String formatPnl(double value) {
        if (Math.abs(value) < 1e-6) return "0.00";
        return (value > 0 ? "+" : "") + format.format(value);
    }

    /**
     * Gains are red, losses are green and near-zero values take the neutral title color, the same
     * scheme the day detail page uses for its total.
     */
    public final int pnlColor(double value) {
        if (Math.abs(value) < 1e-6) return getColor(R.color.color_title_3);
        return getColor((value > 0) ? R.color.color_red : R.color.color_green);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueEntry note) {
        // Any ValueEntry posted on the bus reloads the item, its records and the calendar.
        loadRecords();
    }

    @Override
    public final void onDestroy() {
        // Unregisters so the bus no longer holds or calls this finished activity.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
