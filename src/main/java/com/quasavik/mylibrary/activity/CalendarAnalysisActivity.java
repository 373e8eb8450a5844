/*
 * Shows a time analysis screen built from two role lists passed in the intent and from the
 * calendar_analysis table. onCreate totals each role's record hours into a pie chart for the
 * current list and into a grouped two-series bar chart that compares the previous list with the
 * current one. It then sets up the RecyclerView adapter and calls loadData. loadData reads the
 * table rows, gives them to the adapter and fills in each row's color and spent hours from
 * beanList. The adapter must exist before loadData runs, and a CalendarAnalysisEvent posted on
 * EventBus reruns loadData while the activity is registered.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.RoleUtil;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.RoleColor;
import com.quasavik.mylibrary.bean.Role;
import com.quasavik.mylibrary.bean.TimeRecord;

import f.o_2;

import binding.ActivityViewBinding;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ui.ActivityClickHandler;
import ui.StringAxisFormatter;

import adapter.CalendarAnalysisAdapter;

import m4.r_2;

import callback.ActivityCallback;

import listener.ActivityListener;

import event.CalendarAnalysisEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p8.a_2;
import p8.b_2;
import p8.c_2;
import p8.h_2;
import p8.i_2;
import p8.m_2;
import p8.n_2;

import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public class CalendarAnalysisActivity extends o_2 {
    public ActivityViewBinding binding;
    /**
     * Current-period roles, replaced by the "bean_list" extra in onCreate. It feeds the pie chart,
     * the "本周" bars and the spentHours totals in loadData.
     */
    public ArrayList<Role> beanList = new ArrayList<>();
    /**
     * Earlier-period roles from "bean_list_last". Without that extra it stays empty, so every "上周"
     * bar is zero.
     */
    public ArrayList<Role> beanListLast = new ArrayList<>();
    public static final int DEFAULT_INDEX = 0;
    public CalendarAnalysisAdapter adapter;

    /**
     * Runs a full table read on the calling thread, which is the main thread both from onCreate
     * and from the event handler. It rebuilds every AnalysisItem from scratch on each call.
     */
    public final void loadData() {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "calendar_analysis",  // 表名
                new String[]{"role", "task", "hour"},  // 要查询的字段
                null,
                null,
                null,
                null,
                null
        );
        ArrayList<AnalysisItem> analysisItemList = new ArrayList<>();
        // 遍历结果集并解析数据
        while (cursor.moveToNext()) {
            // 提取字段值
            String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String task = cursor.getString(cursor.getColumnIndexOrThrow("task"));
            // A hour value that fails to parse falls back to 1. Null, empty or non-numeric text
            // all end here, since Double.parseDouble throws on each and the catch swallows it.
            double hour = 1;
            try {
                hour = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("hour")));
            } catch (Exception ignored) {
            }
            // 将数据添加到bean列表中
            AnalysisItem item = new AnalysisItem(hour, role, task);
            analysisItemList.add(item);
        }
        // 关闭游标和数据库
        cursor.close();
        // The cursor is closed first, then the helper that owns the database.
        dbHelper.close();

        // The adapter receives the list before the loop below sets color and spentHours on these
        // same item objects.
        adapter.setItems(analysisItemList);

        ArrayList<RoleColor> roleColors = RoleUtil.getRoleColorList(getApplicationContext());
        for (AnalysisItem item : analysisItemList) {
            for (RoleColor roleColor : roleColors) {
                // There is no break, so when several RoleColors share a name the last one wins.
                // With no match, the item's color is left as it is.
                if (roleColor.name.equals(item.role)) {
                    item.color = roleColor.color;
                }
            }
            // Sums record hours over every Role whose roleName equals item.role. For example, two
            // roles named "A" with records 1.5 and 2 give 3.5. BigDecimal.valueOf uses the
            // double's shortest decimal form, so 0.1 plus 0.2 totals exactly 0.3.
            BigDecimal analysisCount = BigDecimal.valueOf(0);
            for (Role role : beanList) {
                if (item.role.equals(role.roleName)) {
                    String name = item.task;
                    // An empty or null task counts the whole role. A non-empty task counts only
                    // roles whose getName() equals it, so task "Read" skips role "A"'s other
                    // entries.
                    if (!TextUtils.isEmpty(name) && !name.equals(role.getName())) {
                        continue;
                    }
                    ArrayList<TimeRecord> records = role.getRecords();
                    for (TimeRecord record : records) {
                        analysisCount = analysisCount.add(BigDecimal.valueOf(record.hours));
                    }
                }
            }
            item.spentHours = analysisCount.doubleValue();
        }

        // The long-click listener is assigned again on every reload.
        adapter.onItemLongClickListener = new ActivityCallback(10, this);
    }

    /**
     * MAIN delivery means the reload, including its database read, runs on the UI thread and can
     * touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CalendarAnalysisEvent messageEvent) {
        loadData();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration happens before any view work. onDestroy undoes it.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).init();
        View root = getLayoutInflater().inflate(R.layout.activity_calendar_analysis, null, false);
        BarChart barChartView = (BarChart) r_2.m(root, R.id.barChart);
        ImageView ivAdd = (ImageView) r_2.m(root, R.id.iv_add);
        ImageView ivClose = (ImageView) r_2.m(root, R.id.iv_close);
        PieChart pieChartView = (PieChart) r_2.m(root, R.id.pie_chart);
        RecyclerView recyclerView = (RecyclerView) r_2.m(root, R.id.recycler_view);
        TextView titleView = (TextView) r_2.m(root, R.id.tv_activity_title);
        // 找出第一个缺失的必需视图
        int missingId = 0;
        // Only the first null view in this fixed order is reported. The exception names its
        // resource entry.
        if (barChartView == null) missingId = R.id.barChart;
        else if (ivAdd == null) missingId = R.id.iv_add;
        else if (ivClose == null) missingId = R.id.iv_close;
        else if (pieChartView == null) missingId = R.id.pie_chart;
        else if (recyclerView == null) missingId = R.id.recycler_view;
        else if (titleView == null) missingId = R.id.tv_activity_title;
        if (missingId != 0)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        // The inflated root is cast to LinearLayout, so the layout's root must be one.
        binding = new ActivityViewBinding((LinearLayout) root, barChartView, ivAdd, ivClose, pieChartView, recyclerView, titleView, 3);
        setContentView(binding.getRoot());

        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<p8.o_2> list = new ArrayList<>();

        ArrayList<RoleColor> roleColors = RoleUtil.getRoleColorList(getApplicationContext());
        // Both extras are optional. Without them the lists stay empty, all three sums come out
        // empty, and the charts get no entries.
        if (getIntent().hasExtra("bean_list"))
            beanList = (ArrayList<Role>) getIntent().getSerializableExtra("bean_list");
        if (getIntent().hasExtra("bean_list_last"))
            beanListLast = (ArrayList<Role>) getIntent().getSerializableExtra("bean_list_last");

        // These locals fix the list reference read by the anonymous HashMap initializers below.
        ArrayList<Role> finalBeanList = beanList;
        ArrayList<Role> finalBeanList1 = beanList;
        // The double-brace initializer adds up the hours per roleName. Roles sharing a roleName
        // are merged through getOrDefault, so "Work" with [2, 3] plus "Work" with [1] gives 6.
        // Roles whose total is zero or negative are left out. new BigDecimal(double) keeps the
        // exact binary value, which floatValue later rounds.
        Map<String, BigDecimal> roleTimeSumMap = new HashMap<>() {{
            for (Role role : finalBeanList) {
                String taskName = role.roleName;
                BigDecimal weekSum = BigDecimal.ZERO;
                ArrayList<TimeRecord> records = role.getRecords();
                for (TimeRecord record : records) {
                    weekSum = weekSum.add(new BigDecimal(record.hours));
                }
                if (weekSum.compareTo(BigDecimal.ZERO) > 0) {
                    put(taskName, getOrDefault(taskName, BigDecimal.ZERO).add(weekSum));
                }
            }
        }};
        // This walks the same unchanged map as the entry loop below, so the two orders match.
        // A key without a matching RoleColor gets black, so colors always line up with slices.
        for (Map.Entry<String, BigDecimal> entry : roleTimeSumMap.entrySet()) {
            // The size is recorded before the search so the check after the loop can tell whether
            // any color was added for this key.
            int colorCountBefore = colorList.size();
            for (RoleColor roleColor : roleColors) {
                if (entry.getKey().equals(roleColor.name)) {
                    try {
                        // Stored colors lack the leading '#'. Text that fails to parse gives
                        // black.
                        colorList.add(Color.parseColor("#" + roleColor.color));
                    } catch (Exception e) {
                        colorList.add(getColor(R.color.black));
                    }
                    break;
                }
            }
            if (colorList.size() == colorCountBefore) colorList.add(getColor(R.color.black));
        }

        // Entries are added in the map's iteration order, so entry i pairs with colorList element
        // i.
        for (Map.Entry<String, BigDecimal> entry : roleTimeSumMap.entrySet()) {
            list.add(new p8.o_2(entry.getKey(), entry.getValue().floatValue()));
        }

        p8.n_2 pieDataSet = new n_2(list);
        pieDataSet.k(getColor(R.color.color_title_2));
        pieDataSet.l();
        // colorList has one color per pie entry, in the same order.
        pieDataSet.a = colorList;
        m_2 data = new m_2(pieDataSet);

        ((PieChart) binding.pieChart).setDrawHoleEnabled(false);
        ((PieChart) binding.pieChart).setData(data);
        ((PieChart) binding.pieChart).setExtraBottomOffset(-15);
        o8.e_2 l = ((PieChart) binding.pieChart).getLegend();
        l.n = 15;
        l.a(18);
        l.e = getColor(R.color.color_title_2);
        l.u = true;
        binding.pieChart.invalidate();

        BarChart barChart = findViewById(R.id.barChart);

        // Same per-roleName summing as above, applied to the earlier list.
        Map<String, BigDecimal> roleTimeSumMapLast = new HashMap<>() {{
            for (Role role : beanListLast) {
                String taskName = role.roleName;
                BigDecimal weekSum = BigDecimal.ZERO;
                ArrayList<TimeRecord> records = role.getRecords();
                for (TimeRecord record : records) {
                    weekSum = weekSum.add(new BigDecimal(record.hours));
                }
                if (weekSum.compareTo(BigDecimal.ZERO) > 0) {
                    put(taskName, getOrDefault(taskName, BigDecimal.ZERO).add(weekSum));
                }
            }
        }};
        // Same summing again over the current list, giving the "本周" values.
        Map<String, BigDecimal> roleTimeSumMapThis = new HashMap<>() {{
            for (Role role : finalBeanList1) {
                String taskName = role.roleName;
                BigDecimal weekSum = BigDecimal.ZERO;
                ArrayList<TimeRecord> records = role.getRecords();
                for (TimeRecord record : records) {
                    weekSum = weekSum.add(new BigDecimal(record.hours));
                }
                if (weekSum.compareTo(BigDecimal.ZERO) > 0) {
                    put(taskName, getOrDefault(taskName, BigDecimal.ZERO).add(weekSum));
                }
            }
        }};
        Set<String> tasks = roleTimeSumMapLast.keySet();
        // The key set is copied first. A HashMap's keySet view does not support adding, so calling
        // addAll on it directly would throw UnsupportedOperationException.
        tasks = new HashSet<>(tasks);
        tasks.addAll(roleTimeSumMapThis.keySet());
        // roles and the loop below both iterate the same unchanged HashSet, so index i refers to
        // the same role name in roles, weekLast and weekNow.
        ArrayList<String> roles = new ArrayList<>(tasks);

        ArrayList<BigDecimal> weekLast = new ArrayList<>();
        ArrayList<BigDecimal> weekNow = new ArrayList<>();
        for (String role : tasks) {
            // A role found in only one period gets zero for the other, so both series have one
            // value per role.
            weekLast.add(roleTimeSumMapLast.getOrDefault(role, BigDecimal.ZERO));
            weekNow.add(roleTimeSumMapThis.getOrDefault(role, BigDecimal.ZERO));
        }
        ArrayList<c_2> entries1 = new ArrayList<>();
        ArrayList<c_2> entries2 = new ArrayList<>();
        // x starts as the role index. The grouping loop below replaces it with a position inside
        // that role's group.
        for (int i = 0; i < roles.size(); i++) {
            float xx = i;
            float yy = weekLast.get(i).floatValue();
            entries1.add(new c_2(xx, yy));
            float yy2 = weekNow.get(i).floatValue();
            entries2.add(new c_2(xx, yy2));
        }

// 创建数据集
        b_2 dataSet1 = new b_2(entries1, "上周");
        b_2 dataSet2 = new b_2(entries2, "本周");
        dataSet1.k(getColor(R.color.color_title_2));
        dataSet2.k(getColor(R.color.color_title_2));
        dataSet1.j(Color.parseColor("#2095F2"));
        dataSet2.j(Color.parseColor("#F44336"));
        dataSet1.l();
        dataSet2.l();
// 将数据集添加到柱状图对象中
        p8.b_2[] dataSets = {dataSet1, dataSet2};
        a_2 barData = new a_2(dataSets);
        barData.j = 0.45f;
        barChart.setData(barData);
        if (barChart.getBarData() == null)
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        a_2 data2 = barChart.getBarData();
        ArrayList mDataSets = data2.i;
        if (mDataSets.size() <= 1)
            throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        // 按组排列柱子：组间距 0.06，柱间距 0.02
        int setCount = ((p8.b_2) data2.f()).o.size();  // 条目最多的数据集的条目数，即分组数
        float barWidth = data2.j;  // 单个 bar 的宽度
        float barWidthHalf = barWidth / 2.0f;  // 单个 bar 宽度的一半
        // With a width of 0.45 and two sets this is (0.45 + 0.02) * 2 + 0.06 = 1.0, so group i
        // spans i to i + 1.
        float groupWidth = (barWidth + 0.02f) * mDataSets.size() + 0.06f;  // 每个 group 应占的总宽度
        float fromX = 0.0f;  // group 的起始 x 坐标
        float barSpace = 0.01f;  // 每个 bar 两侧各自的间隔
        // Tracing group 0 with width 0.45: start 0, plus 0.03, plus 0.01, plus 0.225 puts the
        // first bar's center at 0.265. Then 0.225, 0.01, 0.01 and 0.225 more puts the second
        // center at 0.735. The closing 0.235 plus 0.03 reaches 1.0.
        for (int i = 0; i < setCount; i++) {
            float groupStart = fromX;
            fromX += 0.03f;
            for (Object dataSetItem : mDataSets) {
                h_2 dataSet = (p8.b_2) dataSetItem;
                fromX += barSpace;
                fromX += barWidthHalf;
                if (i < dataSet.o.size()) {  // 确保该数据集在此索引处有条目
                    i_2 entry = (p8.c_2) dataSet.f(i);  // 获取该数据集在此索引处的条目
                    if (entry != null) entry.c = fromX;  // 设置条目的 x 坐标，按组排列
                }
                fromX += barWidthHalf;
                fromX += barSpace;
            }
            fromX += 0.03f;
            // 修正浮点累计误差，使每组宽度保持一致
            float error = groupWidth - (fromX - groupStart);
            // This adds the float drift back so each group ends exactly at groupStart +
            // groupWidth. Otherwise later groups would slide as rounding builds up.
            if (error > 0.0f || error < 0.0f) fromX += error;
        }
// 调用函数，更新标签等最大最小值
        data2.a();
        barChart.f();
        o8.b_2 yAxis = barChart.getAxisLeft();
        yAxis.a(16);
        yAxis.e = getColor(R.color.color_title_2);
        o8.g_2 xAxis = barChart.getXAxis();
        xAxis.a(16);
        xAxis.e = getColor(R.color.color_title_2);
        xAxis.G = 2;      //标签位置
        xAxis.f();
        xAxis.q = true;
        xAxis.t = true;
        xAxis.u = true;
// 设置X轴上各个项目的名称
        StringAxisFormatter formatter = new StringAxisFormatter(roles);
        xAxis.f = formatter;
        // Axis end for n roles is n * 0.94 + (n + 1) * 0.06. For 3 roles that is 2.82 + 0.24 =
        // 3.06.
        float v = roles.size() * 0.47f * 2 + (roles.size() + 1) * 0.06f;
        xAxis.A = true;
        xAxis.B = v;
        xAxis.D = Math.abs(xAxis.B - xAxis.C);
        xAxis.z = true;
        xAxis.C = 0f;
        xAxis.D = Math.abs(xAxis.B - xAxis.C);
        xAxis.A = true;
        xAxis.B = v;
        xAxis.D = Math.abs(xAxis.B - xAxis.C);
// 设置图表描述文本
        barChart.getDescription().setEnabled(false);
// 设置图表和图例之间的间隔
        barChart.setExtraBottomOffset(10f); // 底部偏移为 10
// 设置图例文本
        o8.e_2 l2 = barChart.getLegend();
        l2.n = 15;
        l2.a(18);
        l2.e = getColor(R.color.color_title_2);
        barChart.j(roles.size() / 3f, 1, 0f, 0f);
        barChart.setScaleEnabled(true);
// 刷新图表
        barChart.invalidate();


        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The card width is the screen width minus 30dp converted to pixels.
        int card_width = app.net.AppUtils.getScreenWidth(this) - app.net.AppUtils.dpToPx(getApplicationContext(), 30);
        // The adapter is created before loadData is called, because loadData calls
        // adapter.setItems right away and would hit a null adapter otherwise.
        adapter = new CalendarAnalysisAdapter(card_width, 0);

        adapter.onItemClickListener = new ActivityListener(9, this);
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        loadData();

        // The close and add icons both route to ActivityClickHandler, with 0 for close and 1 for
        // add.
        fb.b_2.o((ImageView) binding.ivClose).F(TimeUnit.MILLISECONDS).D(new md.a_2(new ActivityClickHandler(this, 0)));
        fb.b_2.o((ImageView) binding.ivAdd).F(TimeUnit.MILLISECONDS).D(new md.a_2(new ActivityClickHandler(this, 1)));
    }


    @Override
    public final void onDestroy() {
        // The isRegistered guard means unregister is called only on a subscriber that is actually
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
