/*
 * Builds a bill analysis screen from the bill list held in SegmentCache.instance. It draws two
 * category pie charts, each with a colour-keyed list, and two six-month line charts of monthly
 * totals for types "0" and "1". A third line shows the monthly difference between those two types,
 * and a fourth shows recent bills with their average. onCreate runs everything once in a fixed
 * order: it reads the nowMonth extra, calls setupPieCharts, then calls loadMonthlyLines once per
 * type, and the maps those calls return feed the difference chart. The pie builders return their
 * sorted totals and colours, so each list row matches its slice, and taps on the screen's controls
 * go to BillAnalysisClickConsumer with a distinct index each.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.SegmentCache;
import app.disposal.HabitUtils;
import app.holder.BillAnalysisBinding;
import app.localdata.LocalDataUtils;
import app.dispatch.UiHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class BillAnalysisActivity extends AppCompatActivity {

    /**
     * Only used to seed currentType, which is compared with bill types as the string "0".
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * Refers to SegmentCache.instance.ranges itself rather than a copy. The code below expects it
     * ordered newest first: loadMonthlyLines stops at the first bill older than its cutoff, and
     * chart 4 treats the first entries as the latest.
     */
    public ArrayList<BillPayBean> bills;
    public BillAnalysisBinding binding;
    /**
     * Set from the "nowMonth" intent extra. When true, the monthly charts query the local store
     * for six calendar months instead of scanning bills, and the extra controls are shown.
     */
    public boolean nowMonth = false;
    /**
     * Bill type string that setupPieCharts filters on; the pies and lists only follow a new value
     * once setupPieCharts runs again.
     */
    public String currentType = String.valueOf(DEFAULT_TYPE);

    /**
     * Returns exactly len colours drawn from the fixed palette below. When len fits, the picks are
     * spread evenly from the first palette colour to the last; when len is larger, every palette
     * colour is used once and the rest is padded.
     */
    public static ArrayList<Integer> buildColors(int len) {
        ArrayList<Integer> palette = new ArrayList<>();
        // Catppuccin Mocha
        UiHelper.addParsedColors("#f5e0dc", palette, "#f2cdcd", "#f5c2e7", "#cba6f7");
        UiHelper.addParsedColors("#f38ba8", palette, "#eba0ac", "#fab387", "#f9e2af");
        UiHelper.addParsedColors("#a6e3a1", palette, "#94e2d5", "#89dceb", "#74c7ec");
        palette.add(Color.parseColor("#89b4fa"));
        palette.add(Color.parseColor("#b4befe"));

        ArrayList<Integer> result = new ArrayList<>();
        if (len <= palette.size()) {
            // Rounding i * step spreads the picks across the palette: with 14 palette colours and
            // len 3, step is 6.5 and indices 0, 7 and 13 are chosen. With len 1, step is infinite,
            // 0 * step is NaN and Math.round gives 0, so the first colour is used; len 0 skips the
            // loop and yields an empty list.
            double step = (double) (palette.size() - 1) / (len - 1);
            for (int i = 0; i < len; i++) {
                result.add(palette.get((int) Math.round(i * step)));
            }
        } else {
            result.addAll(palette);
            // Every slot past the palette gets this same colour value, so slices beyond the
            // palette size share one colour.
            int color = Color.parseColor("#00000000");
            for (int i = palette.size(); i < len; i++) {
                result.add(color);
            }
        }
        return result;
    }


    /**
     * The order of steps matters: bills and nowMonth must be set before setupPieCharts and
     * loadMonthlyLines read them, and the difference chart needs both monthly maps first.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons in day mode and light ones in night mode, following
        // HabitUtils.isNightMode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = BillAnalysisBinding.inflate(getLayoutInflater(), null);
        setContentView(binding.getRoot());
        ((LineChart) binding.chart1).setNoDataText("");
        ((LineChart) binding.chart2).setNoDataText("");
        ((LineChart) binding.chart3).setNoDataText("");
        ((LineChart) binding.chart4).setNoDataText("");
        ((PieChart) binding.pieChart).setNoDataText("");
        ((PieChart) binding.pieChart2).setNoDataText("");
        ((PieChart) binding.pieChart).getDescription().setEnabled(false);
        ((PieChart) binding.pieChart2).getDescription().setEnabled(false);

        // Creates the cache when none exists yet, so the next line always has an instance to read
        // ranges from.
        if (SegmentCache.instance == null) {
            SegmentCache.instance = new SegmentCache(0);
        }
        bills = SegmentCache.instance.ranges;
        // Without the extra, nowMonth keeps its false default.
        if (getIntent().hasExtra("nowMonth"))
            nowMonth = getIntent().getBooleanExtra("nowMonth", false);
        // The more section and type switch are revealed only in nowMonth mode, and showType2View
        // is hidden there.
        if (nowMonth) {
            ((LinearLayout) binding.moreLayout).setVisibility(View.VISIBLE);
            ((TextView) binding.typeView).setVisibility(View.VISIBLE);
            ((TextView) binding.showType2View).setVisibility(View.GONE);
        }

        // Must run after bills is assigned, because it filters bills by currentType.
        setupPieCharts();

        // Each call draws chart1 or chart2 as a side effect and returns six zero-seeded month
        // buckets, oldest first, keyed by two-digit month.
        HashMap<String, BigDecimal> chart1HashMap = loadMonthlyLines("0");
        HashMap<String, BigDecimal> chart2HashMap = loadMonthlyLines("1");
        // For each month, the type "1" total minus the type "0" total; 800 and 350 in one month
        // give 450. Keys are taken from chart2HashMap in its oldest-first order, so each entry's
        // position lines up with the labels built below.
        HashMap<String, BigDecimal> chart3HashMap = new LinkedHashMap<>();
        for (String key : chart2HashMap.keySet()) {
            BigDecimal income = chart2HashMap.get(key);
            BigDecimal expense = chart1HashMap.getOrDefault(key, BigDecimal.ZERO);
            chart3HashMap.put(key, income.subtract(expense));
        }
        {
            LineChart chart = (LineChart) binding.chart3;
            chart.setExtraBottomOffset(15);

            ArrayList<String> labels = new ArrayList<>();
            // Six month labels are built counting back from the current month and then reversed,
            // so index 0 is the oldest month, matching the map order.
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            for (int i = 0; i < 6; i++) {
                labels.add((cal.get(Calendar.MONTH) + 1) + "\u6708");
                cal.add(Calendar.MONTH, -1);
            }
            Collections.reverse(labels);

            ArrayList<Entry> entries = new ArrayList<>();
            int index = 0;
            // X is the position in the map's insertion order, 0 to 5, so the sort that follows
            // leaves the order unchanged.
            for (Map.Entry<String, BigDecimal> entry : chart3HashMap.entrySet()) {
                entries.add(new Entry(index++, entry.getValue().floatValue()));
            }
            Collections.sort(entries, Comparator.comparingDouble(Entry::getX));

            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(entries, "");
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setLineWidth(2f);
            dataSet.setColor(getColor(R.color.color_yellow));
            dataSet.setDrawFilled(true);
            dataSet.setValueTextColor(getColor(R.color.color_translate));

            chart.setData(new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{dataSet}));

            chart.getLegend().setEnabled(false);
            chart.getDescription().setEnabled(false);

            {
                com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
                xAxis.setValueFormatter(new AxisLabelFormatter(labels, 0));
                // Granularity 1 keeps the axis on whole indices, so each step maps to exactly one
                // month label.
                xAxis.setGranularity(1f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setTextSize(14f);
                xAxis.setLabelRotationAngle(-45f);
                xAxis.setTextColor(getColor(R.color.color_title_2));
            }
            {
                // Unlike the other line charts, this axis gets no minimum, so months with a
                // negative difference can show below zero.
                com.github.mikephil.charting.components.YAxis yAxis = chart.getAxisLeft();
                yAxis.setTextSize(14f);
                yAxis.setTextColor(getColor(R.color.color_title_2));
            }
            {
                chart.getAxisRight().setEnabled(false);
            }

            // The fill drawable is set on the same dataSet object the chart already holds, so it
            // takes effect at the invalidate below.
            dataSet.setFillDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient_bill_analysis_yellow));

            chart.invalidate();
        }
        {
            LineChart chart = (LineChart) binding.chart4;
            List<BillPayBean> payBills;
            if (bills.isEmpty())
                payBills = new ArrayList<>();
            else {
                // Takes at most the first 15 bills of any type. With bills ordered newest first
                // these are the latest, and the reverse then places them oldest first from left to
                // right.
                payBills = new ArrayList<>(bills.subList(0, Math.min(bills.size(), 15)));
            }
            Collections.reverse(payBills);

            // --- 1. 计算平均值 ---
            BigDecimal totalPay = BigDecimal.ZERO;
            ArrayList<String> xLabels = new ArrayList<>(); // 用于存放 X 轴的文字
            for (BillPayBean bill : payBills) {
                // Amounts come from getBillAmount, so type "0" bills count their final price and
                // other types their price.
                totalPay = totalPay.add(getBillAmount(bill));

                String fullDate = bill.getDate();
                // Keeps the first ten characters, the day part of a "yyyy-MM-dd HH:mm:ss" date;
                // shorter strings are used whole so substring cannot throw.
                if (fullDate.length() >= 10) {
                    xLabels.add(fullDate.substring(0, 10));
                } else {
                    xLabels.add(fullDate);
                }
            }

            if (payBills.isEmpty()) {
                binding.averageView.setText("\u6682\u65e0\u652f\u51fa\u8bb0\u5f55");
            } else {
                // Division happens only in this non-empty branch, rounded to two places half up:
                // 10, 20 and 25 sum to 55, and 55 / 3 gives 18.33.
                BigDecimal averagePay = totalPay.divide(new BigDecimal(payBills.size()),2, RoundingMode.HALF_UP);
                binding.averageView.setText("\u8fd1" + payBills.size() + "\u6b21\u5e73\u5747\u652f\u51fa\uff1a" + averagePay + "\u5143\u3002");
            }

            // --- 2. 构建图表数据 ---
            ArrayList<Entry> entries = new ArrayList<>();
            // X is the position in payBills, so each point lines up with the xLabels entry at the
            // same index.
            for (int i = 0; i < payBills.size(); i++) {
                BillPayBean bill = payBills.get(i);
                entries.add(new Entry(i, getBillAmount(bill).floatValue()));
            }

            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(entries, "");
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setLineWidth(2f);
            dataSet.setColor(getColor(R.color.color_blue));
            dataSet.setDrawFilled(true);
            dataSet.setValueTextColor(getColor(R.color.color_translate));

            chart.setData(new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{dataSet}));
            chart.getLegend().setEnabled(false);
            chart.getDescription().setEnabled(false);

            // --- 3. 只显示部分X轴标签 ---

            // 步骤 A: 计算只显示5个标签应该取哪些位置的数据
            ArrayList<Integer> labelsToShow = new ArrayList<>();
            int totalLabels = xLabels.size();
            int numLabelsToShow = 5; // 显示的标签数量
            // With more than five points, five evenly spaced indices are picked: step is the
            // integer total / 5 and the offset is half a step. For example, 15 labels give step 3,
            // offset 1 and positions 1, 4, 7, 10, 13, while 7 labels give step 1 and positions 0
            // to 4. With five or fewer points, the list stays empty.
            if (totalLabels > numLabelsToShow) {
                int step = totalLabels / numLabelsToShow;
                int offset = step / 2; // 让标签大致居中
                for (int i = 0; i < numLabelsToShow; i++) {
                    int position = i * step + offset;
                    // 防止索引越界
                    if (position >= totalLabels) {
                        position = totalLabels - 1;
                    }
                    labelsToShow.add(position);
                }
            }

            // 步骤 B: 设置 X 轴标签
            com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
            // Requests one label slot per point, and the formatter below receives the chosen
            // positions.
            xAxis.setLabelCount(xLabels.size());
            xAxis.setGranularity(1f);

            // 使用 IndexedAxisLabelFormatter 并应用算好的 labelsToShow
            xAxis.setValueFormatter(new IndexedAxisLabelFormatter(totalLabels, xLabels, labelsToShow));
            xAxis.setGranularity(1f);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(12f);
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setTextColor(getColor(R.color.color_title_2));

            // --- 4. 其他图表样式设置 ---
            com.github.mikephil.charting.components.YAxis yAxis = chart.getAxisLeft();
            yAxis.setTextSize(16f);
            // Starts the axis at zero rather than at the smallest plotted amount.
            yAxis.setAxisMinimum(0f);
            yAxis.setTextColor(getColor(R.color.color_title_2));

            chart.getAxisRight().setEnabled(false);

            dataSet.setFillDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient_bill_analysis_blue));

            chart.invalidate();
        }
        {
            // Each control's clicks are throttled to the first tap in any 300 ms window, so a
            // quick double tap acts once. A distinct integer, 0 to 6, tells
            // BillAnalysisClickConsumer which control fired.
            HabitUtils.clicks((ImageView) binding.closeView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new BillAnalysisClickConsumer(this, 0));
            HabitUtils.clicks((TextView) binding.typeView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new BillAnalysisClickConsumer(this, 1));
            HabitUtils.clicks(binding.showType0View)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new BillAnalysisClickConsumer(this, 2));
            HabitUtils.clicks((TextView) binding.showType1View)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new BillAnalysisClickConsumer(this, 3));
            HabitUtils.clicks((TextView) binding.showType2View)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new BillAnalysisClickConsumer(this, 4));
            HabitUtils.clicks(binding.moreView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new BillAnalysisClickConsumer(this, 5));

            HabitUtils.clicks((ImageView) binding.moreHelpView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new BillAnalysisClickConsumer(this, 6));
        }
    }

    /**
     * Filters bills to currentType, then draws pieChart grouped by subclass and pieChart2 grouped
     * by class, and fills each RecyclerView with one row per slice. The sorted map and the colour
     * list are walked in step, so row i shows slice i's colour and its total at two decimals, for
     * example 12.5 shown as "12.50". When no bill matches, buildCategoryPie returns an empty list
     * and that chart and list are left as they were.
     */
    public final void setupPieCharts() {
        ArrayList<BillPayBean> filtered = new ArrayList<>();
        for (BillPayBean bill : bills) {
            if (bill.getType().equals(currentType)) {
                filtered.add(bill);
            }
        }
        ArrayList<Object> result = buildCategoryPie((PieChart) binding.pieChart, 0, filtered);
        // Size 2 means some data was aggregated: index 0 is the sorted map and index 1 the colours
        // in the same order.
        if (result.size() == 2) {
            ArrayList<AnalysisItem> item = new ArrayList<>();
            ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            Map<String, BigDecimal> hashMap = (Map<String, BigDecimal>) result.get(0);
            List<Integer> colors = (List<Integer>) result.get(1);
            int i = 0;
            for (Map.Entry<String, BigDecimal> entry : hashMap.entrySet()) {
                item.add(new AnalysisItem(entry.getKey(),
                        entry.getValue().setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        colors.get(i++)));
            }
            MultiItemAdapter adapter = new MultiItemAdapter(14);
            // The last argument distinguishes the first list's clicks from the second's, which
            // pass 1.
            adapter.setOnItemClickListener(new BillAnalysisItemClickListener(this, adapter, 0));
            adapter.setList(item);
            ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        }
        // Uses the same filtered list as the first chart, grouped by class instead of subclass.
        ArrayList<Object> result2 = buildCategoryPie((PieChart) binding.pieChart2, 1, filtered);
        if (result2.size() == 2) {
            ArrayList<AnalysisItem> item = new ArrayList<>();
            ((RecyclerView) binding.recyclerView2).setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            Map<String, BigDecimal> hashMap = (Map<String, BigDecimal>) result2.get(0);
            List<Integer> colors = (List<Integer>) result2.get(1);
            int i = 0;
            for (Map.Entry<String, BigDecimal> entry : hashMap.entrySet()) {
                item.add(new AnalysisItem(entry.getKey(),
                        entry.getValue().setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        colors.get(i++)));
            }
            MultiItemAdapter adapter = new MultiItemAdapter(14);
            adapter.setOnItemClickListener(new BillAnalysisItemClickListener(this, adapter, 1));
            adapter.setList(item);
            ((RecyclerView) binding.recyclerView2).setAdapter(adapter);
        }
    }

    /**
     * Gives the amount each bill contributes to every total on this screen: type "0" uses the
     * final-price figure and any other type uses the price. The pies, both monthly lines, the
     * difference line and the recent-bills average all go through here.
     */
    public static BigDecimal getBillAmount(com.quasavik.mylibrary.bean.BillPayBean bill) {
        if ("0".equals(bill.getType()))
            return bill.getFinalPriceBigDecimal();
        else
            return BigDecimal.valueOf(bill.getPrice());
    }

    /**
     * Works like buildCategoryPie, but it filters by type itself, comparing getType() with the int
     * as a string, and groups by account. It returns an empty list when no bill has that type,
     * otherwise the sorted map followed by its colours.
     */
    public final ArrayList<Object> buildAccountPie(PieChart chart, int type, ArrayList<BillPayBean> bills) {
        ArrayList<Object> result = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        LinkedHashMap<String, BigDecimal> data = new LinkedHashMap<>();
        BigDecimal totalSum = BigDecimal.ZERO;

        for (BillPayBean bill : bills) {
            if (!bill.getType().equals(String.valueOf(type))) {
                continue;
            }

            BigDecimal amount = getBillAmount(bill);
            String key = bill.getAccount();

            // Adds to an existing account total or starts a new one at amount; the LinkedHashMap
            // keeps first-seen order, which decides ties after the sort below.
            data.merge(key, amount, BigDecimal::add);

            totalSum = totalSum.add(amount);
        }

        if (data.isEmpty()) {
            return result;
        }

        // Sorts by total, largest first; the stream sort is stable, so equal totals keep
        // first-seen order, and collecting into a LinkedHashMap keeps the sorted order. Keys are
        // already unique, so the merge function never runs.
        LinkedHashMap<String, BigDecimal> sortedData = data.entrySet()
                .stream()
                .sorted(Map.Entry.<String, BigDecimal>comparingByValue(Comparator.reverseOrder()))
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        (oldValue, newValue) -> oldValue,
                        LinkedHashMap::new
                ));

        for (Map.Entry<String, BigDecimal> entry : sortedData.entrySet()) {
            entries.add(new PieEntry(entry.getValue().floatValue(), entry.getKey()));
        }

        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(entries, "");
        dataSet.setValueTextColor(getColor(R.color.color_title_2));
        dataSet.setValueTextSize(16f);
        dataSet.setDrawValues(false);
        // Colours are built for exactly the slice count and applied in slice order, and the same
        // list is returned so callers can colour rows to match.
        ArrayList<Integer> colors = buildColors(sortedData.size());
        dataSet.setColors(colors);
        result.add(sortedData);
        result.add(colors);

        final com.github.mikephil.charting.data.PieData pieData = new com.github.mikephil.charting.data.PieData(dataSet);

        chart.setRotationEnabled(false);
        chart.setData(pieData);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setHoleRadius(80);
        chart.setDrawEntryLabels(false);
        chart.setDrawCenterText(true);
        // The centre shows the sum of all slices at two decimals half up, so 19.755 shows as
        // 19.76.
        chart.setCenterText(totalSum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        chart.setCenterTextSize(20);
        chart.setCenterTextColor(getColor(R.color.color_title_2));
        chart.getLegend().setEnabled(false);
        chart.invalidate();
        return result;
    }

    /**
     * Aggregates the given bills without filtering by type: type 0 groups by subclass and any
     * other value by class. Sorting, colouring, drawing and the returned pair work as in
     * buildAccountPie, and an empty bills list gives an empty result.
     */
    public final ArrayList<Object> buildCategoryPie(PieChart chart, int type, ArrayList<BillPayBean> bills) {
        ArrayList<Object> result = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        LinkedHashMap<String, BigDecimal> data = new LinkedHashMap<>();
        BigDecimal totalSum = BigDecimal.ZERO;

        for (BillPayBean bill : bills) {
            BigDecimal amount = getBillAmount(bill);
            String key;
            switch (type) {
                case 0:
                    key = bill.getSubclass();
                    break;
                case 1:
                default:
                    key = bill.getMyClass();
                    break;
            }
            data.merge(key, amount, BigDecimal::add);
            totalSum = totalSum.add(amount);
        }
        if (data.isEmpty()) {
            return result;
        }
        LinkedHashMap<String, BigDecimal> sortedData = data.entrySet()
                .stream()
                .sorted(Map.Entry.<String, BigDecimal>comparingByValue().reversed())
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        (oldValue, newValue) -> oldValue,
                        LinkedHashMap::new
                ));
        for (Map.Entry<String, BigDecimal> entry : sortedData.entrySet()) {
            entries.add(new PieEntry(entry.getValue().floatValue(), entry.getKey()));
        }
        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(entries, "");
        dataSet.setValueTextColor(getColor(R.color.color_title_2));
        dataSet.setValueTextSize(16f);
        dataSet.setDrawValues(false);
        ArrayList<Integer> colors = buildColors(sortedData.size());
        dataSet.setColors(colors);
        result.add(sortedData);
        result.add(colors);
        final com.github.mikephil.charting.data.PieData pieData = new com.github.mikephil.charting.data.PieData(dataSet);
        chart.setRotationEnabled(false);
        chart.setData(pieData);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setHoleRadius(80);
        chart.setDrawEntryLabels(false);
        chart.setDrawCenterText(true);
        chart.setCenterText(totalSum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        chart.setCenterTextSize(20);
        chart.setCenterTextColor(getColor(R.color.color_title_2));
        chart.getLegend().setEnabled(false);
        chart.invalidate();
        return result;
    }

    /**
     * Draws the six-month line for one bill type on chart1 (type "0") or chart2 (any other) and
     * returns the per-month totals, oldest month first, keyed by two-digit month. Bills come from
     * the local store in nowMonth mode and from the in-memory bills otherwise, and only bills
     * whose month matches a seeded bucket are added.
     */
    public final HashMap<String, BigDecimal> loadMonthlyLines(String type) {
        LineChart chart = (LineChart) (type.equals("0") ? binding.chart1 : binding.chart2);
        chart.setExtraBottomOffset(15);

        List<BillPayBean> filtered;

        if (nowMonth) {
            Context context = getApplicationContext();
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // Six yyyy-MM prefixes, the current month first, stepping back one month each time.
            ArrayList<String> monthPrefixes = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                monthPrefixes.add(String.format(Locale.getDefault(), "%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
                calendar.add(Calendar.MONTH, -1);
            }
            // One LIKE placeholder per month, ORed together, then restricted to the requested type
            // and ordered newest first.
            StringBuilder whereBuilder = new StringBuilder("SELECT * FROM bill_pay WHERE (");
            for (int i = 0; i < monthPrefixes.size(); i++) {
                if (i > 0) whereBuilder.append(" OR");
                whereBuilder.append(" date LIKE ?");
            }
            whereBuilder.append(") AND type == '").append(type).append("' ORDER BY date DESC");
            // Each prefix gets "-%" appended so LIKE matches every day of that month, and the
            // array order matches the placeholders.
            String[] params = monthPrefixes.stream().map(s -> s + "-%").toArray(String[]::new);
            filtered = LocalDataUtils.queryBillPaysRaw(context, whereBuilder.toString(), params);
        } else{
            List<BillPayBean> originalBills = bills;
            if (originalBills != null && !originalBills.isEmpty()) {
                // The cutoff is six months before the first bill's date, not before today.
                String latestDateStr = originalBills.get(0).getDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date latestDate = sdf.parse(latestDateStr);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(latestDate);
                    cal.add(Calendar.MONTH, -6);
                    Date sixMonthsAgo = cal.getTime();

                    List<BillPayBean> tempFiltered = new ArrayList<>();
                    for (BillPayBean bill : originalBills) {
                        // Stops at the first bill older than the cutoff instead of skipping it,
                        // which relies on bills being ordered newest first.
                        if (sdf.parse(bill.getDate()).before(sixMonthsAgo)) {
                            break;
                        }
                        if (bill.getType().equals(type)) {
                            tempFiltered.add(bill);
                        }
                    }
                    filtered = tempFiltered;
                } catch (ParseException e) {
                    e.printStackTrace();
                    filtered = new ArrayList<>();
                }
            } else {
                filtered = new ArrayList<>();
            }
        }

        ArrayList<String> labels = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        for (int i = 0; i < 6; i++) {
            labels.add((calendar.get(Calendar.MONTH) + 1) + "\u6708");
            calendar.add(Calendar.MONTH, -1);
        }
        Collections.reverse(labels);

        HashMap<String, BigDecimal> monthlyTotals = new LinkedHashMap<>();

        // Seeds six zero buckets, from five months ago up to the current month in that order. Six
        // consecutive months never repeat a two-digit key, so the map has six entries in the same
        // order as the labels.
        Calendar dataCal = Calendar.getInstance();
        dataCal.add(Calendar.MONTH, -5);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        for (int i = 0; i < 6; i++) {
            monthlyTotals.put(monthFormat.format(dataCal.getTime()), BigDecimal.ZERO);
            dataCal.add(Calendar.MONTH, 1);
        }

        for (BillPayBean bill : filtered) {
            String d = bill.getDate();
            // Dates shorter than seven characters have no month part and are skipped.
            if (d.length() < 7) continue;
            // The bucket key is characters 5 to 7 of "yyyy-MM-...", which is the month only, with
            // no year. A month outside the seeded six is skipped.
            String month = d.substring(5, 7);
            if (!monthlyTotals.containsKey(month)) continue;

            BigDecimal amount = getBillAmount(bill);

            BigDecimal currentSum = monthlyTotals.getOrDefault(month, BigDecimal.ZERO);
            monthlyTotals.put(month, currentSum.add(amount));
        }

        ArrayList<Entry> entries = new ArrayList<>();
        int index = 0;
        // X is the bucket's position, 0 for the oldest month, matching the label index.
        for (Map.Entry<String, BigDecimal> entry : monthlyTotals.entrySet()) {
            entries.add(new Entry(index++, entry.getValue().floatValue()));
        }
        Collections.sort(entries, Comparator.comparingDouble(Entry::getX));

        com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(entries, "");
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setLineWidth(2f);
        // The line and fill colours follow the same type choice as the chart.
        dataSet.setColor(getColor(type.equals("0") ? R.color.color_blue : R.color.color_green));
        dataSet.setDrawFilled(true);
        dataSet.setValueTextColor(getColor(R.color.color_translate));

        chart.setData(new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{dataSet}));

        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);

        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new AxisLabelFormatter(labels, 1));
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(14f);
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setTextColor(getColor(R.color.color_title_2));

        com.github.mikephil.charting.components.YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextSize(14f);
        yAxis.setAxisMinimum(0f);
        yAxis.setTextColor(getColor(R.color.color_title_2));

        chart.getAxisRight().setEnabled(false);
        dataSet.setFillDrawable(ContextCompat.getDrawable(getApplicationContext(), type.equals("0") ? R.drawable.gradient_bill_analysis_blue : R.drawable.gradient_bill_analysis_green));
        chart.invalidate();
        // Returns the same map that was plotted; onCreate subtracts the two types' maps key by key
        // for chart3.
        return monthlyTotals;
    }
}
