/*
 * Shows today's app usage: total foreground time, minutes per user-assigned category, and the five
 * longest-used apps. It reads Android's UsageStatsManager and a local app_usage_type table that
 * maps package names to category numbers, of which 1, 2 and 3 are counted separately. onCreate
 * binds the layout and wires clicks, onResume gates loading on the usage-stats app-op, and
 * loadUsageStats does the querying, bucketing and display. Until access is granted the content
 * scroll view stays hidden and a permission panel is shown; firstResume and usageLoaded make
 * onResume call loadUsageStats at most once per activity instance.
 */
package com.quasavik.mylibrary.activity;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.activity.DispatchListener;
import app.dispatch.UiHelper;
import app.holder.DashboardHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppUsageActivity extends AppCompatActivity {
    /** The value app.reflection.SectionResultCollector reads (class initialisation) before it starts this screen. */
    public static final int INITIAL_STATE = 0;

    /**
     * Built in onCreate from the root and twelve looked-up views; its fields are cast back to
     * their view types at each use.
     */
    public DashboardHolder binding;

    /**
     * Receives at most five beans per load from loadUsageStats.
     */
    public MultiTypeAdapter3 adapter;

    /**
     * Raw list that each load replaces wholesale with today's per-app beans, sorted longest first;
     * it stays empty until a load runs.
     */
    public ArrayList usageItems = new ArrayList();
    public boolean pendingRefresh = false;

    /**
     * Sums usageItems durations per type into a three-element list in type order 1, 2, 3, ignoring
     * type 0 and any other value, and writes each sum as whole minutes into the three category
     * fields. Only stats of at least one minute become beans, and each such stat is added to both
     * its bean and its category sum in loadUsageStats, so these sums equal the figures shown
     * there. Example: 150000 ms and 30000 ms of type 2 give 180000 ms, shown as 3.
     */
    public final ArrayList computeTypeTotals() {
        ArrayList totals = new ArrayList();
        long t1 = 0, t2 = 0, t3 = 0;
        for (AppUsageBean item : (ArrayList<AppUsageBean>) usageItems) {
            switch (item.type) {
                case 1: t1 = t1 + item.duration; break;
                case 2: t2 = t2 + item.duration; break;
                case 3: t3 = t3 + item.duration; break;
            }
        }
        totals.add(t1);
        totals.add(t2);
        totals.add(t3);
        // 同步更新分类数字
        ((TextView) binding.entry).setText("" + (t1/60000L));
        ((TextView) binding.detail).setText("" + (t2/60000L));
        ((TextView) binding.footer).setText("" + (t3/60000L));
        return totals;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar h = ImmersionBar.with(this);
        h.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        h.init();

        View view = getLayoutInflater().inflate(R.layout.activity_app_usage, null, false);
        // i always holds the ID being looked up, so the exception at the end names the first view
        // missing from the layout.
        int i = R.id.fl_permission;
        FrameLayout permission = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_permission);
        if (permission != null) {
            i = R.id.iv_close;
            ImageView close = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (close != null) {
                i = R.id.iv_help;
                ImageView help = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_help);
                if (help != null) {
                    i = R.id.rcf_distribute;
                    RoundedCornerFrameLayout distribute = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_distribute);
                    if (distribute != null) {
                        i = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            i = R.id.sv_content;
                            NestedScrollView scrollView = (NestedScrollView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.sv_content);
                            if (scrollView != null) {
                                i = R.id.tv_open;
                                TextView open = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_open);
                                if (open != null) {
                                    i = R.id.tv_permission;
                                    TextView permissionTxt = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_permission);
                                    if (permissionTxt != null) {
                                        i = R.id.tv_time;
                                        TextView time = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_time);
                                        if (time != null) {
                                            i = R.id.tv_type_1;
                                            TextView type1 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_type_1);
                                            if (type1 != null) {
                                                i = R.id.tv_type_2;
                                                TextView type2 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_type_2);
                                                if (type2 != null) {
                                                    i = R.id.tv_type_3;
                                                    TextView type3 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_type_3);
                                                    if (type3 != null) {
                                                        this.binding = new DashboardHolder(
                                                                (LinearLayout) view,
                                                                permission,
                                                                close,
                                                                help,
                                                                distribute,
                                                                recyclerView,
                                                                scrollView,
                                                                open,
                                                                permissionTxt,
                                                                time,
                                                                type1,
                                                                type2,
                                                                type3);
                                                        setContentView(this.binding.getRoot());

                                                        // 设置 RecyclerView
                                                        UiHelper.setLinearLayout(1, (RecyclerView) binding.list);
                                                        ((TextView) binding.title).getPaint().setFlags(((TextView) binding.title).getPaint().getFlags() | TextPaint.UNDERLINE_TEXT_FLAG);
                                                        adapter = new MultiTypeAdapter3();
                                                        adapter.setOnItemClickListener(new DispatchListener(this, 1));
                                                        // Registers fl_type as the child view whose taps go
                                                        // to the child-click listener rather than only the
                                                        // item listener.
                                                        adapter.addChildClickViewIds(R.id.fl_type);
                                                        adapter.setOnItemChildClickListener(new UiCallback(this, 0));
                                                        ((RecyclerView) binding.list).setAdapter(adapter);

                                                        // Each of the five click streams passes the first
                                                        // tap and drops further taps for 300 ms, so a quick
                                                        // double tap fires once.
                                                        HabitUtils.clicks((ImageView) binding.field)
                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                .subscribe(new AppUsageListener(this, 0));

                                                        HabitUtils.clicks((TextView) binding.title)
                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                .subscribe(new AppUsageListener(this, 1));

                                                        HabitUtils.clicks((ImageView) binding.image)
                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                .subscribe(new AppUsageListener(this, 2));

                                                        HabitUtils.clicks((RoundedCornerFrameLayout) binding.panel)
                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                .subscribe(new AppUsageListener(this, 3));

                                                        HabitUtils.clicks((TextView) binding.subtitle)
                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                .subscribe(new AppUsageListener(this, 4));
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
            }
        }

        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * True until the first onResume, which is the only resume that shows the permission panel when
     * access is missing.
     */
    public boolean firstResume = true;
    /**
     * Set as soon as loadUsageStats starts; once it is true, later resumes skip the permission
     * check entirely.
     */
    public boolean usageLoaded = false;

    @Override
    public final void onResume() {
        super.onResume();

        if (firstResume) {
            // 第一次进来：检查权限，已授权直接加载
            firstResume = false;
            AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            // Any mode other than MODE_ALLOWED, MODE_DEFAULT included, is treated as not granted.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), getPackageName());
            if (mode == AppOpsManager.MODE_ALLOWED) {
                loadUsageStats();
            } else {
                ((NestedScrollView) binding.section).setVisibility(View.GONE);
                ((FrameLayout) binding.container).setVisibility(View.VISIBLE);
            }
            return;
        }

        // 后续 onResume：尚未加载时检查权限并加载
        if (!usageLoaded) {
            // Later resumes never show the permission panel again; they load only once the op has
            // become allowed, for example when the user comes back from another screen, and do
            // nothing after a load.
            AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), getPackageName());
            if (mode == AppOpsManager.MODE_ALLOWED) {
                loadUsageStats();
            }
        }
    }

    public final void loadUsageStats() {
        // 标记已加载
        usageLoaded = true;

        // ① 显示内容，隐藏权限提示
        ((NestedScrollView) binding.section).setVisibility(View.VISIBLE);
        ((FrameLayout) binding.container).setVisibility(View.GONE);

        // ② 获取使用统计服务
        UsageStatsManager m = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        // usageLoaded and the visibility change already happened above, so a null manager leaves
        // the content shown without data, and no later resume tries again.
        if (m == null) return;

        // ③ 读取应用分类
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        // A package listed twice keeps the last row's type; packages missing from the table fall
        // back to 0 below and count toward none of the three categories.
        Map<String, Integer> typeMap = new HashMap<>();
        Cursor c = dbHelper.getReadableDatabase().query(
                "app_usage_type", new String[]{"package_name", "type"},
                null, null, null, null, null);
        while (c.moveToNext()) {
            typeMap.put(c.getString(c.getColumnIndexOrThrow("package_name")),
                    c.getInt(c.getColumnIndexOrThrow("type")));
        }
        c.close();
        dbHelper.close();

        // Index 0 holds Monday's label and index 6 Sunday's, matching the day-number mapping in
        // the loop below.
        List<String> weekList = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");
        Map<String, BigDecimal> data1 = new HashMap<>();
        Map<String, BigDecimal> data2 = new HashMap<>();
        Map<String, BigDecimal> data3 = new HashMap<>();
        Map<String, BigDecimal> data0 = new HashMap<>();

        // ④ 今日各应用使用时长
        Map<String, AppUsageBean> beanMap = new HashMap<>();

        PackageManager packageManager = getPackageManager();
        Calendar calendar = Calendar.getInstance();
        // thisDay and endTime are read before the calendar is moved, so endTime is the current
        // time and thisDay is today's Calendar day number; the calendar is then rewound to
        // midnight of this week's Monday to give startTime.
        int thisDay = calendar.get(Calendar.DAY_OF_WEEK);
        long endTime = calendar.getTimeInMillis();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();

        // Returns daily buckets overlapping Monday midnight to now; the loop skips stats last used
        // before startTime.
        List<UsageStats> stats = m.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

        // Every weekday starts at zero, so the get calls in the switch below never return null.
        for (String week : weekList) {
            data1.put(week, BigDecimal.ZERO);
            data2.put(week, BigDecimal.ZERO);
            data3.put(week, BigDecimal.ZERO);
            data0.put(week, BigDecimal.ZERO);
        }

        long todayTotal = 0, todayGoal = 0, todayAvoid = 0, todayNormal = 0;
        for (UsageStats stat : stats) {
            long last = stat.getLastTimeUsed();
            if (last < startTime) continue;
            calendar.setTimeInMillis(last);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // (dayOfWeek + 5) % 7 turns Calendar's Sunday-first numbering (SUNDAY is 1) into
            // Monday-first indexes: Monday, 2, gives 0, and Sunday, 1, gives 6. A stat is filed
            // under the day it was last used, with its whole foreground time.
            String week = weekList.get((dayOfWeek + 5) % 7);

            // Today's figures take the full foreground time of every stat last used on the same
            // weekday as now.
            if (thisDay == dayOfWeek) {
                todayTotal += stat.getTotalTimeInForeground();

                // A stat under one minute still counts in todayTotal above but is left out of the
                // category sums and the app list; the continue also skips the weekly bucketing
                // below, so it adds nothing to that day's minutes. Example: 45000 ms adds to the
                // total only.
                if (stat.getTotalTimeInForeground() < 60 * 1000) continue;

                String pkg = stat.getPackageName();
                int type = typeMap.getOrDefault(pkg, 0);

                switch (type) {
                    case 1: todayGoal += stat.getTotalTimeInForeground(); break;
                    case 2: todayAvoid += stat.getTotalTimeInForeground(); break;
                    case 3: todayNormal += stat.getTotalTimeInForeground(); break;
                }

                // ④ 累计应用时长（找不到应用信息时以包名代替）
                try {
                    // Both branches merge repeated packages by adding to the existing bean, so an
                    // app found in several daily buckets becomes one list entry that keeps the
                    // type from its first bean.
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(pkg, 0);
                    String appName = packageManager.getApplicationLabel(appInfo).toString();
                    Drawable icon = packageManager.getApplicationIcon(appInfo);

                    if (beanMap.containsKey(pkg)) {
                        AppUsageBean existing = beanMap.get(pkg);
                        existing.duration += stat.getTotalTimeInForeground();
                    } else {
                        beanMap.put(pkg, new AppUsageBean(pkg, appName, icon,
                                stat.getTotalTimeInForeground(), type));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    if (beanMap.containsKey(pkg)) {
                        AppUsageBean existing = beanMap.get(pkg);
                        existing.duration += stat.getTotalTimeInForeground();
                    } else {
                        beanMap.put(pkg, new AppUsageBean(pkg, pkg, null,
                                stat.getTotalTimeInForeground(), type));
                    }
                }
            }

            // ⑤ 本周按天、按分类累计分钟数（包含所有使用过的应用）
            BigDecimal timeAmount = BigDecimal.valueOf(
                    (stat.getTotalTimeInForeground() / 1000L / 60L));
            String pkgType = stat.getPackageName();
            switch (typeMap.getOrDefault(pkgType, 0)) {
                case 1: data1.put(week, data1.get(week).add(timeAmount)); break;
                case 2: data2.put(week, data2.get(week).add(timeAmount)); break;
                case 3: data3.put(week, data3.get(week).add(timeAmount)); break;
                default: data0.put(week, data0.get(week).add(timeAmount)); break;
            }
        }

        // ⑥ 今日分类数字与总时长
        ((TextView) binding.entry).setText("" + (todayGoal/60000L));
        ((TextView) binding.detail).setText("" + (todayAvoid/60000L));
        ((TextView) binding.footer).setText("" + (todayNormal/60000L));
        // Hours and remaining minutes come from whole minutes; for example, todayTotal 5430000 ms
        // is 90 minutes, giving "1 时 30 分".
        String todayTime = (todayTotal/1000/60)/60 + " 时 " + (todayTotal/1000/60)%60 + " 分";
        SpannableString spannalbeString = new SpannableString(todayTime);
        // Each unit character is shrunk to 60% of the text size; flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a span stays
        // outside it.
        spannalbeString.setSpan(new RelativeSizeSpan(0.6f), todayTime.indexOf("时"), todayTime.indexOf("时") + 1, 33);
        spannalbeString.setSpan(new RelativeSizeSpan(0.6f), todayTime.indexOf("分"), todayTime.indexOf("分") + 1, 33);
        ((TextView) binding.item).setText(spannalbeString);

        // ⑦ 列表显示前 5 个应用
        usageItems = new ArrayList(beanMap.values());
        // Comparing b to a sorts by duration, longest first.
        Collections.sort(usageItems, (java.util.Comparator<AppUsageBean>) (a, b) -> Long.compare(b.duration, a.duration));
        // With fewer than five apps the underlined title view is hidden; otherwise its visibility
        // is left unchanged.
        if (usageItems.size() < 5) {
            ((TextView) binding.title).setVisibility(View.GONE);
        }
        // subList is a view of the leading entries of usageItems, not a copy; with three apps,
        // min(5, 3) passes all three.
        adapter.setList(usageItems.subList(0, Math.min(5, usageItems.size())));
    }
}
