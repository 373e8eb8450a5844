/*
 * Shows how the bill price of one goods item changes over time. onCreate reads goods_id from the
 * intent and loads that item's count-update records, keeping only those with a positive count. It
 * fetches all linked bill-pay rows in one batch query and attaches them by bill id. It lists the
 * records under a header view, then draws a line chart that sums bill prices per day. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. Each BillPayRecord event links
 * a bill to a listed record, saves bill_id to the goods_count_update table, posts FlagState and
 * redraws the chart, so the list and chart share the records list.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.GoodsCountUpdateBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import model.BillPayRecord;
import model.FlagState;

import app.adapter.ItemTypeAdapter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.localdata.LocalDataUtils;
import org.slf4j.helpers.g_2;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 物品价格波动
 */
public class GoodsPriceTrendActivity extends AppCompatActivity {

    public FiveViewBinding binding;

    public ItemTypeAdapter adapter;
    /**
     * Starts empty and is replaced only when the intent carries a goods_id extra.
     */
    public String goodsId = "";

    public final ArrayList<GoodsCountUpdateBean> records = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here means BillPayRecord events can reach onMessageEvent on the main thread
        // from this point until onDestroy.
        EventBus.getDefault().register(this);

        // 查找必需的子视图，缺失时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_price_trend, null, false);
        // Each id is stored before its lookup so the exception at the end of onCreate names the
        // first view that was not found.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.line_chart;
            LineChart chart = (LineChart) g_2.findDescendantById(view, R.id.line_chart);
            if (chart != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.tv_show_type_0;
                    TextView tvShowType0 = (TextView) g_2.findDescendantById(view, R.id.tv_show_type_0);
                    if (tvShowType0 != null) {
                        missingId = R.id.tv_show_type_1;
                        TextView tvShowType1 = (TextView) g_2.findDescendantById(view, R.id.tv_show_type_1);
                        if (tvShowType1 != null) {
                            binding = new FiveViewBinding((LinearLayout) view, ivClose, chart, recyclerView, tvShowType0, tvShowType1, 19);
                            setContentView(binding.getRoot());

                            ((RecyclerView) binding.e).setLayoutManager(new LinearLayoutManager(this));
                            adapter = new ItemTypeAdapter(5);

                            adapter.addChildClickViewIds(R.id.iv_link);
                            adapter.setOnItemChildClickListener(new AdapterClickListener(this, 29));

                            View headerView = LayoutInflater.from(this).inflate(R.layout.header_goods_price_trend, (RecyclerView) binding.e, false);
                            adapter.addHeaderView(headerView);

                            ((RecyclerView) binding.e).setAdapter(adapter);

                            if (getIntent().hasExtra("goods_id")) {
                                goodsId = getIntent().getStringExtra("goods_id");
                            } else {
                                finish();
                            }

                            // Records with a count of zero or below are left out, so they appear
                            // in neither the list nor the chart.
                            ArrayList<GoodsCountUpdateBean> list = LocalDataUtils.queryGoodsCountUpdates(getApplicationContext(), goodsId);
                            for (GoodsCountUpdateBean bean : list) {
                                if (bean.count > 0.0) {
                                    records.add(bean);
                                }
                            }

                            // Non-empty bill ids are collected so all linked bills are fetched in
                            // one query rather than one query per record.
                            ArrayList<String> s = new ArrayList<>();
                            for (GoodsCountUpdateBean record : records) {
                                if (!TextUtils.isEmpty(record.billId)) {
                                    s.add(record.billId);
                                }
                            }

                            // With no bill ids there is nothing to query, and every record keeps
                            // whatever billPayBean it already has.
                            if (!s.isEmpty()) {
                                ArrayList<BillPayBean> billPayBeans = LocalDataUtils.queryBillPaysByIds(getApplicationContext(), s);
                                Map<String, BillPayBean> billPayBeanMap = new HashMap<>();
                                for (BillPayBean b : billPayBeans) {
                                    // Indexing by id makes each lookup below constant time. If two
                                    // returned rows share an id, the later one wins.
                                    billPayBeanMap.put(b.getId(), b);
                                }
                                // Records whose bill id has no matching row are left unchanged, so
                                // refreshChart skips them.
                                for (GoodsCountUpdateBean record : records) {
                                    if (!TextUtils.isEmpty(record.billId)) {
                                        BillPayBean b = billPayBeanMap.get(record.billId);
                                        if (b != null) {
                                            record.billPayBean = b;
                                        }
                                    }
                                }
                            }

                            adapter.setList(records);

                            // The chart is drawn only after bills are attached, because
                            // refreshChart ignores records without a billPayBean.
                            refreshChart();

                            HabitUtils.clicks((ImageView) binding.c).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsPriceTrendListener(this, 0));

                            HabitUtils.clicks((TextView) binding.f).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsPriceTrendListener(this, 1));

                            HabitUtils.clicks((TextView) binding.g).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsPriceTrendListener(this, 2));
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Groups the records by calendar day and sums their bill prices, then plots one point per day.
     * The LinkedHashMap keeps days in the order they first appear in records, so the x order
     * follows the list order rather than a sorted date order.
     */
    public final void refreshChart() {
        Map<String, BigDecimal> dataMap = new LinkedHashMap<>();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        for (GoodsCountUpdateBean bean : records) {
            if (bean.billPayBean == null) {
                continue;
            }
            try {
                // BigDecimal.valueOf uses the double's shortest decimal string, so a price of 0.1
                // stays exactly 0.1 and daily sums avoid binary rounding drift.
                BigDecimal price = BigDecimal.valueOf(bean.billPayBean.getPrice());
                // The full timestamp is parsed and reformatted to year-month-day, so all times on
                // one day share a key.
                String key = sdf2.format(sdf1.parse(bean.time));

                if (!dataMap.containsKey(key)) {
                    dataMap.put(key, price);
                } else {
                    // Example: two records on the same day with prices 3.5 and 2 give one entry of
                    // 5.5 for that day.
                    dataMap.put(key, dataMap.get(key).add(price));
                }

            } catch (ParseException e) {
                // On a parse error the record is logged and skipped. The price was read first, but
                // nothing is put into the map.
                e.printStackTrace();
            }
        }

        LineChart lineChart = (LineChart) binding.d;

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xLabels = new ArrayList<>();

        // Each day gets the x value i (0, 1, 2 and so on), and xLabels holds that day's date
        // string at the same index i.
        int i = 0;
        for (Map.Entry<String, BigDecimal> entry : dataMap.entrySet()) {
            entries.add(new Entry(i, entry.getValue().floatValue()));
            xLabels.add(entry.getKey());
            i++;
        }
        LineDataSet zcDataSet = new LineDataSet(entries, "");
        zcDataSet.setMode(Mode.CUBIC_BEZIER);
        zcDataSet.setLineWidth(2f);
        zcDataSet.setColor(getColor(R.color.color_blue));
        zcDataSet.setDrawFilled(true);
        zcDataSet.setValueTextColor(getColor(R.color.color_translate));
        zcDataSet.setFillDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient_bill_analysis_blue));
        LineData lineData = new LineData(new LineDataSet[]{zcDataSet});

        lineChart.setData(lineData);

        // 设置图例
        lineChart.getLegend().setEnabled(false);

        // 设置描述
        lineChart.getDescription().setEnabled(false);

        // 设置 X 轴、左边 Y 轴、右边 Y轴
        XAxis xAxis = lineChart.getXAxis();
        lineChart.setExtraLeftOffset(5f);
        lineChart.setExtraRightOffset(35f);
        lineChart.setExtraBottomOffset(15f);
        xAxis.setValueFormatter(new ChartAxisLabelFormatter(this, xLabels, 0));
        // A granularity of 1 keeps the x axis from placing labels at fractional positions between
        // two days.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setTextSize(16f);
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setTextColor(getColor(R.color.color_title_2));

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextSize(16f);
        leftAxis.setTextColor(getColor(R.color.color_title_2));
        // allInteger stays true when there are no entries. Example: a daily sum of 5.5 gives 5.5 %
        // 1 = 0.5, which switches the special formatter off.
        boolean allInteger = true;
        for (Entry entry : entries) {
            if (entry.getY() % 1f != 0) {
                allInteger = false;
                break;
            }
        }
        if (allInteger) {
            // This formatter is applied to the left axis only when every plotted value is a whole
            // number.
            leftAxis.setValueFormatter(new AxisLabelFormatter2(1));
        }
        lineChart.getAxisRight().setEnabled(false);

        // 刷新绘制图表
        lineChart.invalidate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering only when still registered stops event delivery to this destroyed activity
        // without a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so the adapter and views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillPayRecord record) {

        // Every row whose id equals record.name is updated, since the loop does not stop at the
        // first match.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((GoodsCountUpdateBean) adapter.getData().get(i)).id.equals(record.name)) {
                ((GoodsCountUpdateBean) adapter.getData().get(i)).billId = record.billPay.getId();
                ((GoodsCountUpdateBean) adapter.getData().get(i)).billPayBean = record.billPay;
                // The position is shifted by one because the header view sits at adapter position
                // 0.
                adapter.notifyItemChanged(i + 1);
            }
        }

        // A database helper is opened for this single update and closed right after it.
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("bill_id", record.billPay.getId());

        // The update matches on id equal to record.name. If no row matches, nothing is written.
        wdb.update("goods_count_update", values, "id = ?", new String[]{record.name});
        dbHelper.close();

        // Posting FlagState lets other subscribers react to the changed link.
        EventBus.getDefault().post(new FlagState());

        // The chart is rebuilt from records so the newly attached bill's price is included in its
        // day's total.
        refreshChart();
    }
}
