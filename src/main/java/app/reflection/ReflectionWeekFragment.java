/*
 * Builds a weekly review screen from several local sources: an app-usage stacked bar chart, to-do
 * counts, a spending and income line chart, a water query, habits and a diet summary. onCreateView
 * binds every required view into an EmotionDetailBinding, and onViewCreated registers for
 * EventBus, creates the stores, then fills each section in turn. onResume draws the usage chart
 * only once the usage-stats app op is allowed, and firstResume and usageLoaded keep that work to
 * one load per view. onDestroyView undoes the EventBus registration and resets those flags, so the
 * next view goes through the same steps again. Results from the repositories arrive through
 * callback objects that carry this fragment and a numeric tag (3, 19, 20, 21, 22).
 */
package app.reflection;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillInvestPercentFormatter;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

import app.adapter.ItemAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import com.bumptech.glide.d_2;
import app.localdata.LocalDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.disposal.HabitUtils;
import app.family.CallbackDispatcher2;
import callback.TaggedCallback;
import app.holder.EmotionDetailBinding;
import model.EventMessage;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.sync.CloudRepository;

/**
 * Fragment state lives in public fields that outside callbacks can reach; binding is non-null only
 * between onCreateView and onDestroyView, so any code that uses it must run inside that window.
 */
public class ReflectionWeekFragment extends Fragment {
    public ArrayList items = new ArrayList();
    public EmotionDetailBinding binding;
    public MultiTypeCalendarAdapter weekAdapter;
    public RoleStore dataStore;



    /**
     * True until the first onResume after each view is created, so the permission check that hides
     * or shows the usage chart runs once per view; onDestroyView sets it back to true.
     */
    public boolean firstResume = true;
    /**
     * Set when loadUsageChart runs, so later resumes do not query usage stats again; onDestroyView
     * clears it so a recreated view reloads the chart.
     */
    public boolean usageLoaded = false;
    public ArrayList records = new ArrayList();

    /**
     * Assigned in onViewCreated; setupLists and onMessageEvent dereference it, so neither may run
     * before onViewCreated.
     */
    public WeekStore repository;

    // 初始化周视图列表并加载本周数据
    public static void setupLists(ReflectionWeekFragment fragment) {
        // Needs binding and repository already set: call only after onViewCreated and before
        // onDestroyView, or both dereferences throw.
        fragment.binding.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.requireContext(),RecyclerView.VERTICAL,false));
        float margin = 60.0F;
        int itemSize = d_2.getRealScreenWidth(fragment.requireActivity()) - d_2.dpToPx(fragment.requireContext(), margin);
        // itemSize is the value derived from the screen width and the 60 dp margin, passed to the
        // adapter together with DEFAULT_INDEX (0).
        fragment.weekAdapter = new MultiTypeCalendarAdapter(itemSize,DEFAULT_INDEX);

        // Item clicks in the vertical list go to a dispatcher built with this fragment and tag 22.
        final CallbackDispatcher2 weekDateCallback = new CallbackDispatcher2(fragment, 22);

        fragment.weekAdapter.setOnItemClickListener(weekDateCallback);
        fragment.binding.recyclerView.setAdapter(fragment.weekAdapter);

        // The second list lays its items out as a 7-column grid, one column per weekday.
        fragment.binding.recyclerViewWeek.setLayoutManager(new GridLayoutManager(fragment.requireContext(), 7));
        ItemAdapter itemAdapter = new ItemAdapter(5);
        fragment.binding.recyclerViewWeek.setAdapter(itemAdapter);

        WeekStore weekRepository = fragment.repository;
        String date = AppUtils.weekStartDate();
        final TaggedCallback weekDataCallback = new TaggedCallback(fragment, 19);
        // Requests the weeks starting from AppUtils.weekStartDate(); the result comes back through
        // the tag-19 callback, the same tag onMessageEvent uses to refresh.
        weekRepository.getUpcomingWeeks(weekDataCallback, date);


    }

    /**
     * Reads daily usage stats from this week's Monday 00:00 to now, sums foreground minutes per
     * weekday into four buckets by the package type stored in app_usage_type (1, 2, 3 or anything
     * else), and draws them as one stacked bar per day. If the UsageStatsManager service is null,
     * only the visibility changes happen and the chart is left empty.
     */
    public final void loadUsageChart() {
        // Set before any query so a failure partway through does not trigger a second load on the
        // next resume.
        usageLoaded = true;
        binding.barChart.setVisibility(View.VISIBLE);
        binding.barChart.setFitBars(true);
        binding.flPermission.setVisibility(View.GONE);
        binding.ivAppUsageDay.setVisibility(View.VISIBLE);

        // Returned data depends on the usage-stats app op; hasUsagePermission is checked by
        // onResume before this method runs.
        UsageStatsManager usageStatsManager = (UsageStatsManager) requireContext().getSystemService(Context.USAGE_STATS_SERVICE);

        if (usageStatsManager != null) {
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(requireContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] columns = {"package_name", "type"};
            // Loads the whole package-to-type table into memory; a package with no row later falls
            // back to type 0, which lands in the "other" bucket.
            Cursor cursor = db.query("app_usage_type", columns, null, null, null, null, null);

            // Keyed by package name; a duplicate package_name row overwrites the earlier one, so
            // the last row read wins.
            Map packageTypeMap = new HashMap();
            while (cursor.moveToNext()) {
                String pkg = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                packageTypeMap.put(pkg, type);
            }
            cursor.close();
            dbHelper.close();

            binding.barChart.setNoDataText(""); // 自定义 “没有可用数据” 文字提示
            BarChart usageChart = binding.barChart;

            // Monday-first labels; index 0 is 周一 and index 6 is 周日, matching the (dow + 5) % 7
            // mapping below.
            List weekLabels = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");
            Map type1Map = new HashMap();
            Map type2Map = new HashMap();
            Map type3Map = new HashMap();
            Map otherTypeMap = new HashMap();
            // Per-package totals for today only, keyed by package name so several daily buckets of
            // one package merge into one AppUsageBean.
            Map appUsageMap = new HashMap();

            PackageManager packageManager = requireContext().getPackageManager();
            Calendar calendar = Calendar.getInstance();
            // Today's weekday and the end time are read before the calendar is moved back to
            // Monday; after the set calls below they would describe Monday midnight instead.
            int todayDow = calendar.get(Calendar.DAY_OF_WEEK);
            long endTime = calendar.getTimeInMillis();
            // Setting the first day of week to Monday before setting DAY_OF_WEEK makes a Sunday
            // resolve to the Monday six days earlier, not the next day.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long startTime = calendar.getTimeInMillis();

            // INTERVAL_DAILY returns one UsageStats per package per daily bucket, so the same
            // package can appear several times in the list.
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

            // Every label starts at zero, so the lookups in the loop and in the chart loop never
            // get null.
            for (String day : (List<String>)weekLabels) {
                type1Map.put(day, BigDecimal.ZERO);
                type2Map.put(day, BigDecimal.ZERO);
                type3Map.put(day, BigDecimal.ZERO);
                otherTypeMap.put(day, BigDecimal.ZERO);
            }

            for (UsageStats stats : usageStatsList) {
                long lastTime = stats.getLastTimeUsed();
                // Buckets can start before Monday; only entries whose last use falls on or after
                // Monday 00:00 are counted.
                if (lastTime >= startTime) {
                    calendar.setTimeInMillis(lastTime);
                    int dow = calendar.get(Calendar.DAY_OF_WEEK);
                    // Calendar numbers Sunday as 1 and Monday as 2, so (1 + 5) % 7 = 6 gives 周日
                    // and (2 + 5) % 7 = 0 gives 周一.
                    String dayLabel = (String) weekLabels.get((dow + 5) % 7);

                    // Only entries whose last use falls on today's weekday feed the per-app map;
                    // all entries from the week feed the stacked chart.
                    if (todayDow == dow) {
                        // 今天不足一分钟的记录不统计
                        if (stats.getTotalTimeInForeground() < 60000L) {
                            // This continue also skips the minute total below; that changes
                            // nothing there, since under 60000 ms the integer division already
                            // yields 0 minutes.
                            continue;
                        }
                        String pkgName = stats.getPackageName();
                        // A package with no row in app_usage_type gets type 0.
                        int type = (Integer) packageTypeMap.getOrDefault(pkgName, 0);
                        try {
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
                            String appName = packageManager.getApplicationLabel(appInfo).toString();
                            Drawable appIcon = packageManager.getApplicationIcon(appInfo);

                            // A second bucket for the same package adds its foreground time to the
                            // existing bean instead of replacing it.
                            if (appUsageMap.containsKey(pkgName)) {
                                ((AppUsageBean) appUsageMap.get(pkgName)).duration += stats.getTotalTimeInForeground();
                            } else {
                                appUsageMap.put(pkgName, new AppUsageBean(pkgName, appName, appIcon,
                                        stats.getTotalTimeInForeground(), type));
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // When the package is no longer installed, the bean is still recorded,
                            // with the package name as its label and no icon.
                            if (appUsageMap.containsKey(pkgName)) {
                                AppUsageBean bean = (AppUsageBean) appUsageMap.get(pkgName);
                                bean.duration += stats.getTotalTimeInForeground();
                            } else {
                                appUsageMap.put(pkgName, new AppUsageBean(pkgName, pkgName, null,
                                        stats.getTotalTimeInForeground(), type));
                            }
                        }
                    }

                    // Integer division truncates: 119999 ms becomes 1 minute and 59999 ms becomes
                    // 0.
                    BigDecimal usageMinutes = BigDecimal.valueOf(stats.getTotalTimeInForeground() / 1000 / 60);
                    int typeForStats = (Integer) packageTypeMap.getOrDefault(stats.getPackageName(), 0);

                    // Types 1, 2 and 3 each have their own map; every other value, including the
                    // fallback 0, goes to otherTypeMap.
                    switch (typeForStats) {
                        case 1:
                            // 类型为 1，累加到 type1Map 中
                            type1Map.put(dayLabel, ((BigDecimal) type1Map.get(dayLabel)).add(usageMinutes));
                            break;
                        case 2:
                            // 类型为 2，累加到 type2Map 中
                            type2Map.put(dayLabel, ((BigDecimal) type2Map.get(dayLabel)).add(usageMinutes));
                            break;
                        case 3:
                            // 类型为 3，累加到 type3Map 中
                            type3Map.put(dayLabel, ((BigDecimal) type3Map.get(dayLabel)).add(usageMinutes));
                            break;
                        default:
                            // 其他类型，累加到 otherTypeMap 中
                            otherTypeMap.put(dayLabel, ((BigDecimal) otherTypeMap.get(dayLabel)).add(usageMinutes));
                    }
                }
            }

            ArrayList barEntries = new ArrayList();
            for (int i = 0; i < weekLabels.size(); i++) {

                // Stack order is type 1, type 2, type 3, other; the colors and stack labels below
                // must keep this same order.
                float[] stackValues = new float[4];
                stackValues[0] = ((BigDecimal) type1Map.get(weekLabels.get(i))).floatValue(); // 类型 1
                stackValues[1] = ((BigDecimal) type2Map.get(weekLabels.get(i))).floatValue(); // 类型 2
                stackValues[2] = ((BigDecimal) type3Map.get(weekLabels.get(i))).floatValue(); // 类型 3
                stackValues[3] = ((BigDecimal) otherTypeMap.get(weekLabels.get(i))).floatValue(); // 其他类型

                // The x value is the weekday index 0 to 6, which the axis formatter turns back
                // into a label.
                barEntries.add(new BarEntry(i, stackValues));
            }

            BarDataSet barDataSet = new BarDataSet(barEntries, "App Usage");
            // Colors pair with stack positions: green for type 1, yellow for type 2, red for type
            // 3, color_bg_2 for the rest.
            barDataSet.setColors(ContextCompat.getColor(requireContext(), R.color.color_green),
                    ContextCompat.getColor(requireContext(), R.color.color_yellow),ContextCompat.getColor(requireContext(), R.color.color_red),
            ContextCompat.getColor(requireContext(), R.color.color_bg_2));

            barDataSet.setStackLabels(new String[]{"Type 1", "Type 2","Type 3", "No Type"});
            int colorResolver = ContextCompat.getColor(requireContext(), R.color.white);
            barDataSet.setValueTextColor(colorResolver);
            int fontSize = 14;
            barDataSet.setValueTextSize((float) fontSize);
            // Value labels drawn on the bars go through this formatter, built with this fragment
            // and tag 4.
            barDataSet.setValueFormatter(new BillInvestPercentFormatter(this, 4));
            BarData barData = new BarData(barDataSet);
            usageChart.setData(barData);

            binding.barChart.setNoDataText("");


            usageChart.getDescription().setEnabled(false);
            XAxis xAxis = usageChart.getXAxis();
            // Granularity 1 keeps the axis to whole-number positions, so each label lines up with
            // one bar index.
            xAxis.setValueFormatter(new LabelAxisFormatter(weekLabels, 1));
            xAxis.setGranularity(1f);
            xAxis.setPosition(XAxisPosition.BOTTOM);
            xAxis.setTextSize((float) fontSize);
            xAxis.setLabelRotationAngle(-45.0F);
            xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));

            YAxis yAxis = usageChart.getAxisLeft();
            yAxis.setTextSize((float) fontSize);
            yAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            // The left axis is pinned at 0 because minute totals cannot be negative.
            yAxis.setAxisMinimum(0.0F);
            usageChart.getAxisRight().setEnabled(false);
            usageChart.getLegend().setEnabled(false);
            usageChart.setExtraBottomOffset(10.0F);
            // Redraws the chart now that its data and axis settings have been replaced.
            usageChart.invalidate();

        }
    }

    /**
     * Returns true only for MODE_ALLOWED; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all count as
     * not granted, so the permission overlay stays up in those cases.
     */
    public final boolean hasUsagePermission() {
        AppOpsManager appOps = (AppOpsManager) requireContext().getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode for this app's uid and package instead of throwing on a
        // mismatch.
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), requireContext().getPackageName());
        return mode == android.app.AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Inflates the layout and looks up each required view by id, nesting one check per view; the
     * binding is built only if all of them exist.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.fragment_reflection_week, viewGroup, false);
        // i always holds the id being looked up, so after a failed lookup it names the first
        // missing view for the exception below.
        int i = R.id.bar_chart;
        BarChart barChart = (BarChart) g_2.findDescendantById(view, i);
        if (barChart != null) {
            i = R.id.fl_permission;
            final FrameLayout flayout = (FrameLayout) g_2.findDescendantById(view, i);
            if (flayout != null) {
                i = R.id.iv_add;
                ImageView add = (ImageView) g_2.findDescendantById(view, i);
                if (add != null) {
                    i = R.id.iv_app_usage_day;
                    ImageView appUsage = (ImageView) g_2.findDescendantById(view, i);
                    if (appUsage != null) {
                        i = R.id.iv_bill_more;
                        ImageView imView = (ImageView) g_2.findDescendantById(view, i);
                        if (imView != null) {
                            i = R.id.iv_calendar_more;
                            ImageView imgCalendar = (ImageView) g_2.findDescendantById(view, i);
                            if (imgCalendar != null) {
                                i = R.id.iv_diet_more;
                                ImageView imgDiet = (ImageView) g_2.findDescendantById(view, i);
                                if (imgDiet != null) {
                                    i = R.id.iv_habit_more;
                                    ImageView imgHabit = (ImageView) g_2.findDescendantById(view, i);
                                    if (imgHabit != null) {
                                        i = R.id.iv_water_more;
                                        final ImageView ivWater = (ImageView) g_2.findDescendantById(view, i);
                                        if (ivWater != null) {
                                            i = R.id.line_chart;
                                            LineChart lineChart = (LineChart) g_2.findDescendantById(view, i);
                                            if (lineChart != null) {
                                                i = R.id.rcf_diet;
                                                RoundedCornerFrameLayout rcfDiet = (RoundedCornerFrameLayout) g_2.findDescendantById(view, i);
                                                if (rcfDiet != null) {
                                                    i = R.id.rcf_habit;
                                                    RoundedCornerFrameLayout rcfHabit = (RoundedCornerFrameLayout) g_2.findDescendantById(view, i);
                                                    if (rcfHabit != null) {
                                                        i = R.id.rcf_water;
                                                        RoundedCornerFrameLayout rcfWater = (RoundedCornerFrameLayout) g_2.findDescendantById(view, i);
                                                        if (rcfWater != null) {
                                                            i = R.id.recycler_view;
                                                            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, i);
                                                            if (recyclerView != null) {
                                                                i = R.id.recycler_view_week;
                                                                RecyclerView rv = (RecyclerView) g_2.findDescendantById(view, i);
                                                                if (rv != null) {
                                                                    i = R.id.rv_habit_week;
                                                                    RecyclerView rvHabit = (RecyclerView) g_2.findDescendantById(view, i);
                                                                    if (rvHabit != null) {
                                                                        i = R.id.rv_water_week;
                                                                        RecyclerView rvWater = (RecyclerView) g_2.findDescendantById(view, i);
                                                                        if (rvWater != null) {
                                                                            i = R.id.tv_bill;
                                                                            final TextView tvBill = (TextView) g_2.findDescendantById(view, i);
                                                                            if (tvBill != null) {
                                                                                i = R.id.tv_diet_summary;
                                                                                final TextView tvDiet = (TextView) g_2.findDescendantById(view, i);
                                                                                if (tvDiet != null) {
                                                                                    i = R.id.tv_permission;
                                                                                    TextView textView = (TextView) g_2.findDescendantById(view, i);
                                                                                    if (textView != null) {
                                                                                        i = R.id.tv_todo_day;
                                                                                        TextView tvTodo = (TextView) g_2.findDescendantById(view, i);
                                                                                        if (tvTodo != null) {
                                                                                            i = R.id.tv_water_summary;
                                                                                            TextView tvWater = (TextView) g_2.findDescendantById(view, i);
                                                                                            if (tvWater != null) {
                                                                                                // The layout's root must be a NestedScrollView, or
                                                                                                // this cast throws ClassCastException.
                                                                                                NestedScrollView root = (NestedScrollView) view;
                                                                                                binding = new EmotionDetailBinding(root, barChart, flayout, add, appUsage, imView, imgCalendar, imgDiet, imgHabit, ivWater, lineChart, rcfDiet, rcfHabit, rcfWater, recyclerView, rv, rvHabit, rvWater, tvBill, tvDiet, textView, tvTodo, tvWater);
                                                                                                return root;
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        final String missingId = "Missing required view with ID: ";
        // Reached only when a lookup returned null; the message names that view's resource entry
        // through i.
        throw new NullPointerException(missingId.concat(view.getResources().getResourceName(i)));
    }




    /**
     * Start index handed to MultiTypeCalendarAdapter in setupLists.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Undoes onViewCreated: unregisters from EventBus, drops the binding and resets both flags so
     * the next view repeats the permission check and the chart load.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check keeps a second unregister from running if the fragment is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Nulling binding makes any later use of it from a late callback throw, instead of
        // touching the destroyed views.
        binding = null;
        firstResume = true;
        usageLoaded = false;
    }

    /**
     * Runs on the main thread; only the "refresh" and "refreshNotWidget" actions reload habits,
     * and any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHabitMessageEvent(NavigationRequest messageEvent) {
        if ("refresh".equals(messageEvent.action) || "refreshNotWidget".equals(messageEvent.action)) {
            final CloudRepository habitRepository = com.bumptech.glide.c_2.t(requireContext());
            // Reloads habits through the same tag-20 callback that onViewCreated uses, passing the
            // repository along with this fragment.
            final com.quasavik.mylibrary.fragment.health.TaggedCallback habitResultCallback = new com.quasavik.mylibrary.fragment.health.TaggedCallback(this, habitRepository, 20);
            habitRepository.loadAllHabits(habitResultCallback);
        }
    }

    /**
     * Every EventMessage, whatever its content, re-runs the week query with tag 19, as setupLists
     * does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        final WeekStore weekRepository = repository;
        String weekStartDate = AppUtils.weekStartDate();

        final TaggedCallback weekResultCallback = new TaggedCallback(this, 19);
        weekRepository.getUpcomingWeeks(weekResultCallback, weekStartDate);
    }

    /**
     * Draws the usage chart on the first resume if the op is already allowed, and on a later
     * resume once the user has granted it, for example after coming back from system settings.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // Without permission the chart and the daily-usage icon are hidden and flPermission is
            // shown; INVISIBLE keeps their layout space so the overlay covers the same area.
            if (!hasUsagePermission()) {
                // 未授权，显示遮罩，不加载图表
                binding.barChart.setVisibility(View.INVISIBLE);
                binding.flPermission.setVisibility(View.VISIBLE);
                binding.ivAppUsageDay.setVisibility(View.INVISIBLE);
            } else {
                // 已授权，首次打开才加载图表
                loadUsageChart();
            }
        } else {
            // 后续 resume
            if (!usageLoaded && hasUsagePermission()) {
                // usageLoaded stops a second load, so later resumes do nothing once the chart has
                // been drawn.
                loadUsageChart();
            }
        }
    }

    /**
     * Fills every section in a fixed order: week list request, to-dos, bills and their chart,
     * water, habits, diet, then the click handlers. Everything except the callback-driven queries
     * runs synchronously on the main thread.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; registering an object that is already
        // registered makes EventBus throw.
        EventBus.getDefault().register(this);
        dataStore = app.data2.AppDataUtils.createBackupStore(requireContext());
        // repository must exist before setupLists or onMessageEvent run, since both call
        // getUpcomingWeeks on it.
        repository = LocalDataUtils.createRemoteClient(requireContext(), false);

        binding.lineChart.setNoDataText("");
        binding.barChart.setNoDataText("");
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // 获取今天是星期几（根据周一为第一天）
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 将 dayOfWeek 转换为以周一为一天的数字 (Calendar.MONDAY 对应为 2，但我们要让周一变为 0)
        int daysToSubtract = dayOfWeek - Calendar.MONDAY;
        // Converts Calendar's Sunday-first numbering to days since Monday: Sunday gives 1 - 2 =
        // -1, then +7 = 6, so the date steps back six days to Monday.
        if (daysToSubtract < 0) daysToSubtract += 7;  // 如果是周日，调整为 6 天前
        calendar.add(Calendar.DATE, -daysToSubtract);  // 退回到当前周一
        String startDate = sdf.format(calendar.getTime());  // 获取周一的日期
        Calendar endCalendar = (Calendar) calendar.clone();
        // endDate is the Monday one week before startDate, and it travels to the tag-21 callback
        // alongside the query for startDate.
        endCalendar.add(Calendar.DATE, -7);  // 退回到上周一
        String endDate = sdf.format(endCalendar.getTime());
        final com.quasavik.mylibrary.fragment.health.TaggedCallback weekListCallback = new com.quasavik.mylibrary.fragment.health.TaggedCallback(this,endDate, 21);

        repository.getUpcomingWeeks(weekListCallback, startDate);
        final Context roleContext1 = requireContext();
        final SQLiteOpenHelper dbHelper = new AppDatabaseHelper(roleContext1);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setFirstDayOfWeek(Calendar.MONDAY);

        int dayOfWeek2 = calendar2.get(Calendar.DAY_OF_WEEK);
        int diff = dayOfWeek2 - Calendar.MONDAY;
        if (diff < 0) diff += 7;  // 如果是周日，调整为 6 天前

        calendar2.add(Calendar.DATE, -diff);  // 退回到周一
        String startDateStr = new SimpleDateFormat("yyyy-MM-dd").format(calendar2.getTime());

        calendar2.add(Calendar.DATE, 6);  // 加上 6 天（周日）
        String endDateStr = new SimpleDateFormat("yyyy-MM-dd").format(calendar2.getTime());

        // create_time is compared as text against "yyyy-MM-dd" strings for this Monday and Sunday;
        // rows come sorted by date, then by position within a day.
        Cursor cursor = db.query("todo_day", new String[]{"id", "name", "status", "priority", "label", "create_time", "position"}, "create_time BETWEEN ? AND ?", new String[]{startDateStr, endDateStr},
                null, null, "create_time ASC, position ASC"
        );
        ArrayList todoList = new ArrayList();
        while (cursor.moveToNext()) {
            String id =cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name =cursor.getString(cursor.getColumnIndexOrThrow("name"));
            int status =cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            int priority =cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
            int label =cursor.getInt(cursor.getColumnIndexOrThrow("label"));
            String time =cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            int position =cursor.getInt(cursor.getColumnIndexOrThrow("position"));

            TodoDayBean todo = new TodoDayBean(id, name, status, priority,  label, time, position);
            todoList.add(todo);
        }
        cursor.close();
        dbHelper.close();

        // Priority 0 counts as important, and status 0 within those counts as unfinished.
        int important = 0;
        int unfinishedImportant = 0;

        for (TodoDayBean item : (ArrayList<TodoDayBean>) todoList) {
            if (item.getPriority() == 0) {
                important++;
                if (item.getStatus() == 0) {
                    unfinishedImportant++;
                }
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();

// 重要事件数量
        ssb.append("一共有 ").append(String.valueOf(todoList.size())).append(" 件事，重要：");
        // start1 marks where the padded number begins, so the span covers " n " and not the text
        // before it.
        int start1 = ssb.length();
        ssb.append(" ").append(String.valueOf(important)).append(" ");
        // Each span gets the count, the full to-do list and a mode: 0 for all important items, 1
        // for unfinished important ones.
        ssb.setSpan(new PriorityTextSpan(this, important, todoList, 0), start1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// 未完成重要事件数量
        ssb.append("，未完成重要事件：");
        int start2 = ssb.length();
        ssb.append(" ").append(String.valueOf(unfinishedImportant)).append(" ");
        ssb.setSpan(new PriorityTextSpan(this, unfinishedImportant, todoList, 1), start2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvTodoDay.setText(ssb);
        // LinkMovementMethod passes taps on this TextView to the clickable spans in its text;
        // without it a clickable span would not react.
        binding.tvTodoDay.setMovementMethod(LinkMovementMethod.getInstance());

        final Context roleContext3 = requireContext();
        // 本周一 00:00:00 至本周日 23:59:59
        String[] billArgs = new String[2];
        // Range runs from Monday 00:00:00 to Sunday 23:59:59 of the current Monday-based week, as
        // "yyyy-MM-dd HH:mm:ss" strings for the bill query.
        Calendar billWeek = Calendar.getInstance(Locale.getDefault());
        billWeek.setFirstDayOfWeek(Calendar.MONDAY);
        billWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        billWeek.set(Calendar.HOUR_OF_DAY, 0);
        billWeek.set(Calendar.MINUTE, 0);
        billWeek.set(Calendar.SECOND, 0);
        billArgs[0] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(billWeek.getTime());
        // Moves within the same Monday-first week to Sunday, six days after the Monday set above,
        // and then to its last second.
        billWeek.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        billWeek.set(Calendar.HOUR_OF_DAY, 23);
        billWeek.set(Calendar.MINUTE, 59);
        billWeek.set(Calendar.SECOND, 59);
        billArgs[1] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(billWeek.getTime());
        // Rows come newest first; both the totals and the daily chart below read from this one
        // list.
        final List<BillPayBean> billPayBeans = LocalDataUtils.queryBillPaysRaw(roleContext3, "SELECT * FROM bill_pay WHERE date >= ? AND date <= ? ORDER BY date DESC", billArgs);
        BigDecimal consume = BigDecimal.ZERO;
        BigDecimal income = BigDecimal.ZERO;

        for (BillPayBean bill : billPayBeans) {
            BigDecimal currentPrice = BigDecimal.valueOf(bill.getPrice());
            // Type "0" adds to spending and "1" to income; any other type is left out of both
            // totals.
            if ("0".equals(bill.getType())) { // 消费
                consume = consume.add(currentPrice);
            } else if ("1".equals(bill.getType())) { // 收入
                income = income.add(currentPrice);
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int start3 = builder.length();
        builder.append("支出：" + consume);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_red)), start3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ，");
        int start = builder.length();
        builder.append("收入：" + income + " 。");
        // The green span ends one character before the end, so the closing "。" keeps the default
        // color.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_green)), start, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// 设置到 TextView
        binding.tvBill.setText(builder);

        binding.lineChart.setNoDataText("");
        LineChart lineChart = binding.lineChart;

        List weekLabels = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");

        // 用于存储每一天的消费和收入
        Map spendingMap = new HashMap();
        Map incomeMap = new HashMap();

        // 初始化消费和收入为0
        for (String day : (List<String>)weekLabels) {
            // Zeroing all seven labels keeps the map lookups below from ever returning null.
            spendingMap.put(day, BigDecimal.ZERO);
            incomeMap.put(day, BigDecimal.ZERO);
        }
        // 遍历账单列表并按星期几分组
        for (BillPayBean bill : billPayBeans) {
            String dateStr = bill.getDate();

            Calendar billDate = Calendar.getInstance();
            try {
                // Parses only the leading "yyyy-MM-dd" of the date string; SimpleDateFormat.parse
                // ignores any trailing time text.
                billDate.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateStr));
                int dayOfWeekBill = billDate.get(Calendar.DAY_OF_WEEK);
                // Same mapping as the usage chart: Sunday (1) goes to index 6, Monday (2) to index
                // 0.
                String dayOfWeekStr = (String) weekLabels.get((dayOfWeekBill + 5) % 7);

                BigDecimal priceToAdd = BigDecimal.valueOf(bill.getPrice());
                if ("0".equals(bill.getType())) { // 消费
                    spendingMap.put(dayOfWeekStr, ((BigDecimal) spendingMap.get(dayOfWeekStr)).add(priceToAdd));
                } else if ("1".equals(bill.getType())) { // 收入
                    incomeMap.put(dayOfWeekStr, ((BigDecimal) incomeMap.get(dayOfWeekStr)).add(priceToAdd));
                }
            } catch (Exception e) {
                // A bill whose date cannot be parsed is skipped and the loop continues with the
                // next one.
                e.printStackTrace();
            }
        }
        // 创建统计数据（消费和收入的折线图数据）
        ArrayList spendingEntries = new ArrayList();
        ArrayList incomeEntries = new ArrayList();

        // 遍历每一天的账单
        for (int i = 0; i < weekLabels.size(); i++) {
            // 获取消费数据
            float spending = ((BigDecimal) spendingMap.get(weekLabels.get(i))).floatValue();
            // x is the weekday index 0 to 6, so both lines share the axis positions 0 to 6.
            spendingEntries.add(new Entry((float) i, spending));

            // 获取收入数据
            float income2 = ((BigDecimal) incomeMap.get(weekLabels.get(i))).floatValue();
            incomeEntries.add(new Entry((float) i, income2));
        }

        // Empty labels, since the legend is turned off further down.
        LineDataSet spendingDataSet = new LineDataSet(spendingEntries, "");
        spendingDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        spendingDataSet.setLineWidth(2f);
        spendingDataSet.setColor(ContextCompat.getColor(requireContext(), R.color.color_red));
        spendingDataSet.setDrawFilled(true);
        // The gradient drawables assigned further down set the fill that is drawn in place of this
        // color.
        spendingDataSet.setFillColor(ContextCompat.getColor(requireContext(), R.color.color_translate));

        LineDataSet incomeDataSet = new LineDataSet(incomeEntries, "");
        incomeDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        incomeDataSet.setLineWidth(2f);
        incomeDataSet.setColor(ContextCompat.getColor(requireContext(), R.color.color_green));
        incomeDataSet.setDrawFilled(true);
        incomeDataSet.setFillColor(ContextCompat.getColor(requireContext(), R.color.color_translate));

        // 创建 LineData 对象，并添加数据集
        LineData lineData = new LineData(new LineDataSet[]{spendingDataSet, incomeDataSet});
        // Index 0 is spending (red) and index 1 is income (green).
        lineChart.setData(lineData);
        // 设置图例
        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        // 配置 X 轴
        XAxis xAxis = lineChart.getXAxis();
        // Axis labels come from the same weekday list, passed with 0 here where the bar chart
        // passes 1.
        xAxis.setValueFormatter(new LabelAxisFormatter(weekLabels, 0));
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(16);
        xAxis.setLabelRotationAngle(-45);
        xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));

        // 配置 Y 轴
        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setTextSize(16);
        yAxisLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        yAxisLeft.setAxisMinimum(0f); // 设置最小值为0，防止负值出现

        // 右侧 Y 轴不显示
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false); // 禁用右侧 Y 轴

        // 设置图例
        legend.setEnabled(false); // 隐藏图例
        lineChart.setExtraBottomOffset(10f); // 增加底部偏移

        // Gradient fills match the line colors: red under spending, green under income.
        Drawable gradientRed = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_bill_analysis_red);
        Drawable gradientGreen = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_bill_analysis_green);
        spendingDataSet.setFillDrawable(gradientRed); // 消费曲线-红
        incomeDataSet.setFillDrawable(gradientGreen); // 收入曲线-绿
        lineChart.invalidate(); // 刷新图表

        // The water query runs only for a positive daily target; with 0 or less the water section
        // is left as it is.
        int target = AppPreferences.getWaterTarget(requireContext());
        if(target>0){
            final Context context = requireContext();
            // The target travels to the tag-3 callback along with this fragment.
            app.ui.callback.TaggedCallback waterCallback = new app.ui.callback.TaggedCallback(this, target, 3);
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String weekStart = sdf1.format(cal.getTime());
            // Adding 7 days gives next Monday 00:00:00 as the upper bound of the week range.
            cal.add(Calendar.DAY_OF_WEEK, 7);
            String weekEnd = sdf1.format(cal.getTime());
            // Queries water records between this Monday and next Monday, with the results wrapped
            // for the tag-3 callback.
            app.net.AppUtils.createWaterOperations(context).queryWaters(LocalDataUtils.wrapWaterCallback(waterCallback), weekStart, weekEnd, true, true);
        }
        CloudRepository repository = com.bumptech.glide.c_2.t(requireContext());
        // Loads all habits with the tag-20 callback, the same call onHabitMessageEvent repeats on
        // refresh.
        repository.loadAllHabits(new com.quasavik.mylibrary.fragment.health.TaggedCallback(this, repository, 20));
        String fitnessPlanAllData = AppPreferences.getFitnessPlanAllData(requireContext());
        // An empty or missing stored plan skips the diet section entirely, leaving rcfDiet as it
        // is.
        if(!TextUtils.isEmpty(fitnessPlanAllData)) { // 已有计划
            Gson gson = new Gson();
            // Gson returns null for JSON text that is just "null", so the check below guards that
            // case.
            FitnessAllPlanBean  planBean = gson.fromJson(fitnessPlanAllData, FitnessAllPlanBean.class);
            if (planBean != null) {
                int planType = planBean.getNowPlanType();
                int dietPlanType = planBean.getNowType();
                String planTypeLabel = "";
                // 碳水、蛋白质、脂肪的目标热量
                BigDecimal carbohydrateKcal = null;
                BigDecimal proteinKcal = null;
                BigDecimal fatKcal = null;
                // Plan type 0 reads targets from the type-1 bean, and getNowType() == 1 reads them
                // from the type-2 bean; any other type leaves the targets null and the diet
                // section is skipped.
                if (dietPlanType == 0) {
                    FitnessAllPlanBean.FitnessPlanType1Bean type1Bean = planBean.getType1Bean();
                    if (type1Bean != null) {
                        // planType 7 takes the H results, every other value takes the G results;
                        // fat is fixed at 0, so its target shows as 0 g.
                        carbohydrateKcal = BigDecimal.valueOf(planType == 7 ? type1Bean.getResultH1() : type1Bean.getResultG1());
                        proteinKcal = BigDecimal.valueOf(planType == 7 ? type1Bean.getResultH2() : type1Bean.getResultG2());
                        fatKcal = BigDecimal.valueOf(0L);
                        String[] planTypes = new String[]{"早饭后练（早起版）", "早饭后练（晚起版）", "午饭前练", "午饭后练", "晚饭前练", "晚饭后练", "夜里练", "无力训"};
                        // planType outside 0 to 7 leaves the label empty but still fills in the
                        // targets.
                        if (planType >= 0 && planType < planTypes.length) {
                            planTypeLabel = planTypes[planType];
                        }
                    }
                } else if (planBean.getNowType() == 1) {
                    FitnessAllPlanBean.FitnessPlanType2Bean type2Bean = planBean.getType2Bean();
                    if (type2Bean != null) {
                        if (planType == 0) {
                            // Gram targets are turned into kcal at 4 per gram for carbohydrate and
                            // protein and 9 per gram for fat; planType other than 0, 1 or 2 sets
                            // nothing.
                            carbohydrateKcal = BigDecimal.valueOf(type2Bean.getResult1() * 4L);
                            proteinKcal = BigDecimal.valueOf(type2Bean.getResult3() * 4L);
                            fatKcal = BigDecimal.valueOf(type2Bean.getResult2() * 9L);
                            planTypeLabel = "高碳日";
                        } else if (planType == 1) {
                            carbohydrateKcal = BigDecimal.valueOf(type2Bean.getResult4() * 4L);
                            proteinKcal = BigDecimal.valueOf(type2Bean.getResult6() * 4L);
                            fatKcal = BigDecimal.valueOf(type2Bean.getResult5() * 9L);
                            planTypeLabel = "中碳日";
                        } else if (planType == 2) {
                            carbohydrateKcal = BigDecimal.valueOf(type2Bean.getResult7() * 4L);
                            proteinKcal = BigDecimal.valueOf(type2Bean.getResult9() * 4L);
                            fatKcal = BigDecimal.valueOf(type2Bean.getResult8() * 9L);
                            planTypeLabel = "低碳日";
                        }
                    }
                }
                // carbohydrateKcal is set only inside the branches that also set protein and fat,
                // so checking this one value covers all three.
                if (carbohydrateKcal != null) {
                    final Context context = requireContext();
                    final SQLiteOpenHelper dbhelper = new AppDatabaseHelper(context);
                    final SQLiteDatabase foodDb = dbhelper.getReadableDatabase();
                    String[] columns = new String[]{"id", "food_id", "grams", "create_time"};
                    // Half-open range from this Monday 00:00:00 up to, but not including, next
                    // Monday 00:00:00.
                    String selection = "create_time >= ? AND create_time < ?";
                    Calendar calendar3 = Calendar.getInstance();
                    calendar3.setFirstDayOfWeek(Calendar.MONDAY);
                    calendar3.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    calendar3.set(Calendar.HOUR_OF_DAY, 0);
                    calendar3.set(Calendar.MINUTE, 0);
                    calendar3.set(Calendar.SECOND, 0);
                    calendar3.set(Calendar.MILLISECOND, 0);
                    SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String startTime4 = sdf4.format(calendar3.getTime());
                    calendar3.add(Calendar.DAY_OF_WEEK, 7);
                    String endTime4 = sdf4.format(calendar3.getTime());
                    String[] selectionArgs = new String[]{startTime4, endTime4};
                    String sortOrder = "create_time DESC";
                    // Reads every food entry of the week, newest first.
                    Cursor cursor4 = foodDb.query("food_eat", columns, selection, selectionArgs, null, null, sortOrder);
                    ArrayList foodEatList = new ArrayList();
                    while (cursor4.moveToNext()) {
                        String id = cursor4.getString(cursor4.getColumnIndexOrThrow("id"));
                        String foodId = cursor4.getString(cursor4.getColumnIndexOrThrow("food_id"));
                        int grams = cursor4.getInt(cursor4.getColumnIndexOrThrow("grams"));
                        String createTime = cursor4.getString(cursor4.getColumnIndexOrThrow("create_time"));
                        FoodEatBean bean = new FoodEatBean(id, foodId, grams, createTime);
                        foodEatList.add(bean);
                    }
                    cursor4.close();
                    dbhelper.close();
                    ArrayList foodTypeBeanList = LocalDataUtils.loadFoodTypes(requireContext());
                    // Indexes food types by id so each eaten entry is matched with one map lookup.
                    HashMap foodTypeBeanMap = new HashMap();
                    Iterator beanIterator = ((ArrayList<FoodTypeBean>) foodTypeBeanList).iterator();
                    while (beanIterator.hasNext()) {
                        final FoodTypeBean foodTypeBean = (FoodTypeBean) beanIterator.next();
                        foodTypeBeanMap.put(foodTypeBean.id, foodTypeBean);
                    }
                    int carbohydrateIntake = 0;
                    int proteinIntake = 0;
                    int fatIntake = 0;
                    Iterator foodEatIterator = ((ArrayList<FoodEatBean>) foodEatList).iterator();
                    while (foodEatIterator.hasNext()) {
                        final FoodEatBean foodEatBean = (FoodEatBean) foodEatIterator.next();
                        // An entry whose food_id has no matching food type is skipped and adds
                        // nothing.
                        FoodTypeBean foodTypeBean = (FoodTypeBean) foodTypeBeanMap.get(foodEatBean.getFoodId());
                        if (foodTypeBean != null) {
                            // Scales each nutrient by grams eaten over the food's reference grams,
                            // truncating each entry: eating 150 g of a food listed as 100 g with
                            // 20 carbohydrate adds 30.
                            carbohydrateIntake += (int) ((double) foodEatBean.getGrams() * 1.0 / (double) foodTypeBean.grams * foodTypeBean.carbonWater);
                            proteinIntake += (int) ((double) foodEatBean.getGrams() * 1.0 / (double) foodTypeBean.grams * foodTypeBean.protein);
                            fatIntake += (int) ((double) foodEatBean.getGrams() * 1.0 / (double) foodTypeBean.grams * foodTypeBean.fat);
                        }
                    }
                    // Divides the kcal targets by 4 to get back grams per day; for the type-2 bean
                    // 200 g becomes 800 kcal and then 200 g again.
                    int carbohydrateMax = carbohydrateKcal.intValue() / 4;
                    int proteinMax = proteinKcal.intValue() / 4;
                    // With a zero fat target the daily fat maximum is 0.
                    int fatMax = fatKcal.intValue() > 0 ? fatKcal.intValue() / 9 : 0;
                    Object[] formatArgs = new Object[8];
                    formatArgs[0] = planTypeLabel;
                    Calendar calendar4 = Calendar.getInstance();
                    calendar4.setFirstDayOfWeek(Calendar.MONDAY);
                    // 本周已过天数（周一为第 1 天）
                    int dayIndex = (calendar4.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                    // Monday gives (2 + 5) % 7 + 1 = 1 and Sunday gives (1 + 5) % 7 + 1 = 7.
                    formatArgs[1] = dayIndex;
                    formatArgs[2] = carbohydrateIntake;
                    // The weekly target scales with the days so far: a 200 g daily carbohydrate
                    // maximum on a Wednesday (day 3) shows as 600.
                    formatArgs[3] = carbohydrateMax * dayIndex;
                    formatArgs[4] = proteinIntake;
                    formatArgs[5] = proteinMax * dayIndex;
                    formatArgs[6] = fatIntake;
                    formatArgs[7] = fatMax * dayIndex;
                    // The eight arguments fill the template in order: plan label, day count, then
                    // intake and target for carbohydrate, protein and fat.
                    String text = String.format(Locale.getDefault(), "饮食计划：%s（本周%d天）\n碳水：%d/%dg  蛋白质：%d/%dg  脂肪：%d/%dg", formatArgs);
                    binding.tvDietSummary.setText(text);
                    // The diet card is shown only when targets were found.
                    binding.rcfDiet.setVisibility(View.VISIBLE);
                }
            }
        }
        // Debounce timers run on a scheduler backed by the main executor, so the subscribers run
        // on the UI thread.
        Scheduler mainScheduler = Schedulers.from(ContextCompat.getMainExecutor(requireContext()));
        Observable clicks0 = HabitUtils.clicksOf(binding.ivAdd);
        // Each view's taps go through a 300 ms debounce, which emits only the last tap of a quick
        // burst, to a SectionResultCollector tagged 0 to 7; the tag is what tells the subscribers
        // apart.
        clicks0.debounce(300L, TimeUnit.MILLISECONDS, mainScheduler).subscribe(new SectionResultCollector(this, 0));
        Observable clicks1 = HabitUtils.clicksOf(binding.ivCalendarMore);
        clicks1.debounce(300L, TimeUnit.MILLISECONDS, mainScheduler).subscribe(new SectionResultCollector(this, 1));
        Observable clicks2 = HabitUtils.clicksOf(binding.ivBillMore);
        clicks2.debounce(300L, TimeUnit.MILLISECONDS, mainScheduler).subscribe(new SectionResultCollector(this, 2));
        Observable clicks3 = HabitUtils.clicksOf(binding.tvPermission);
        clicks3.debounce(300L, TimeUnit.MILLISECONDS, mainScheduler).subscribe(new SectionResultCollector(this, 3));
        Observable clicks4 = HabitUtils.clicksOf(binding.ivAppUsageDay);
        clicks4.debounce(300L, TimeUnit.MILLISECONDS, mainScheduler).subscribe(new SectionResultCollector(this, 4));
        Observable clicks5 = HabitUtils.clicksOf((View) binding.ivWaterMore);
        clicks5.debounce(300L, TimeUnit.MILLISECONDS, mainScheduler).subscribe(new SectionResultCollector(this, 5));
        Observable clicks6 = HabitUtils.clicksOf((View) binding.ivHabitMore);
        clicks6.debounce(300L, TimeUnit.MILLISECONDS, mainScheduler).subscribe(new SectionResultCollector(this, 6));
        Observable clicks7 = HabitUtils.clicksOf(binding.ivDietMore);
        // Tag 7 handles the diet card's more icon, the last of the eight click streams.
        clicks7.debounce(300L, TimeUnit.MILLISECONDS, mainScheduler).subscribe(new SectionResultCollector(this, 7));

    }
}
