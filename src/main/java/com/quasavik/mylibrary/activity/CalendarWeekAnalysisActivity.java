/*
 * Shows a weekly time analysis for one Monday-to-Sunday week. onCreate resolves that week's Monday
 * from the intent, derives last week's Monday and the range label, requests the week's data from
 * the repository and wires throttled click handlers. refreshData turns the current records into a
 * selectable list of roles or task names, settles the selection for the active tab, then
 * loadWeekChart plots hours per weekday for that item. loadCompareChart sums hours per role for
 * this week and last and plots both as lines. All of these read the shared records,
 * compareRecords, selection fields and roleColors, but none of them fills the record lists; dates
 * travel as yyyy-MM-dd strings.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.databinding.ActivityCalendarWeekAnalysisBinding;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Screen state lives in public fields, so the click and data callbacks constructed with this
 * activity can read and change the selection before calling refreshData or loadCompareChart.
 */
public class CalendarWeekAnalysisActivity extends AppCompatActivity {

                // ===================== UI 组件 =====================
                public ActivityCalendarWeekAnalysisBinding binding;

                // ===================== 数据源 =====================
                public RoleStore settings;
                /**
                 * Both stores are created in onCreate, so loadRoles and any code using the
                 * repository must run after that; the repository is asked for the week starting at
                 * mondayDate.
                 */
                public WeekStore repository;

                // ===================== 类型标记（0:主任务/角色，1:子任务/任务） =====================
                public static final int DEFAULT_TYPE = 0;
                /**
                 * Every branch tests only for 0, so any other value is handled as task mode; in
                 * updateTabStyles a value other than 0 or 1 leaves both tabs transparent.
                 */
                public int selectedType = 0;

                // ===================== 选中项 =====================
                public String selectedItem = "";
                /**
                 * Rebuilt by each refreshData call from the current records, with duplicates
                 * dropped and first-seen order kept.
                 */
                public ArrayList<String> itemNames = new ArrayList<>();

                // ===================== 分项选择状态 =====================
                public String selectedRole = "";
                /**
                 * The role and the task name are remembered separately, so switching tabs and back
                 * can restore the earlier pick while it still exists in the data.
                 */
                public String selectedName = "";
                /**
                 * Read only in task mode; while false, refreshData always falls back to the first
                 * task name.
                 */
                public boolean hasUserSelection = false;

                // ===================== 本周与上周记录 =====================
                public List<CalendarWeekBean> records = new ArrayList<>();
                /**
                 * Last week's records feed only the comparison chart; both lists are grouped by
                 * role there, whatever tab is active.
                 */
                public List<CalendarWeekBean> compareRecords = new ArrayList<>();

                // ===================== 角色到颜色的映射（用于任务颜色复用） =====================
                public final HashMap<String, Integer> roleColors = new HashMap<>();

                // ===================== 日期 =====================
                public String mondayDate;
                /**
                 * Both dates are yyyy-MM-dd strings; lastMondayDate is always seven days before
                 * mondayDate.
                 */
                public String lastMondayDate;

                /**
                 * Steps run in order: status bar, view binding, stores, week dates, data request,
                 * then click handlers; the binding must exist before tvWeekRange is written.
                 */
                @Override
                public final void onCreate(Bundle savedInstanceState) {
                                super.onCreate(savedInstanceState);


                                // The status bar uses dark icons only outside night mode, so they
                                // stay readable against the light or dark background.
                                ImmersionBar.with(this)
                                        .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()))
                                        .init();
                                binding = ActivityCalendarWeekAnalysisBinding.inflate(getLayoutInflater());
                                setContentView(binding.getRoot());

                                settings = AppDataUtils.createBackupStore(this);
                                repository = LocalDataUtils.createRemoteClient(this, false);

                                // A missing, empty or unparsable extra falls back to the Monday of
                                // the current week; any other date is moved back to its own week's
                                // Monday.
                                String inputDate = getIntent().getStringExtra("key_monday_date");
                                if (TextUtils.isEmpty(inputDate)) {
                                                mondayDate = getCurrentMonday();
                                } else {
                                                Calendar c = parseDate(inputDate);
                                                if (c == null) {
                                                                mondayDate = getCurrentMonday();
                                                } else {
                                                                c.setFirstDayOfWeek(Calendar.MONDAY);
                                                                int dow = c.get(Calendar.DAY_OF_WEEK);
                                                                // Calendar numbers Sunday as 1 and Monday as 2, so a
                                                                // Wednesday (4) gives 2 days back, while a Sunday
                                                                // gives -1, which becomes 6, so Sunday counts as the
                                                                // end of the week.
                                                                int days = dow - Calendar.MONDAY;
                                                                if (days < 0) days += 7;
                                                                c.add(Calendar.DATE, -days);
                                                                mondayDate = formatDate(c);
                                                }
                                }

                                // mondayDate was produced by formatDate, so it normally parses;
                                // the current time is only a guard against a null result.
                                Calendar cal = parseDate(mondayDate);
                                if (cal == null) cal = Calendar.getInstance();
                                cal.add(Calendar.DATE, -7);
                                lastMondayDate = formatDate(cal);

                                // Sunday is Monday plus 6 days, so the label reads Monday through
                                // Sunday inclusive.
                                Calendar weekEnd = parseDate(mondayDate);
                                if (weekEnd == null) weekEnd = Calendar.getInstance();
                                weekEnd.add(Calendar.DATE, 6);
                                binding.tvWeekRange.setText(mondayDate + " ~ " + formatDate(weekEnd));


                                // The request passes mondayDate only; lastMondayDate is computed
                                // here but not sent in this call.
                                repository.getUpcomingWeeks(new DispatchListener(this, 24), mondayDate);

                                // throttleFirst passes the first click and drops further clicks on
                                // the same view within 300 ms; the integer given to each listener
                                // tells which view was clicked (0 close, 1 role tab, 2 task tab, 3
                                // item picker).
                                HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CalendarWeekAnalysisListener(this, 0));

                                HabitUtils.clicks(binding.tvTypeMajor).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CalendarWeekAnalysisListener(this, 1));
                                HabitUtils.clicks(binding.tvTypeSub).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CalendarWeekAnalysisListener(this, 2));


                                // 分项点击
                                HabitUtils.clicks(binding.tvCategoryValue).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CalendarWeekAnalysisListener(this, 3));
                }

                public static void loadRoles(CalendarWeekAnalysisActivity activity) {
                                // Needs an activity whose onCreate has already run, because
                                // settings is null before that.
                                activity.settings.getAllRoles(new com.google.android.material.internal.b_2(activity, 26));
                }

                // ===========================================
                //          Tab 样式变更
                // ===========================================
                public final void updateTabStyles() {
                                // The blue rounded background marks the active tab; the other tab
                                // gets a transparent background so a previous highlight is
                                // removed.
                                binding.tvTypeMajor.setBackgroundResource(selectedType == 0 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
                                binding.tvTypeSub.setBackgroundResource(selectedType == 1 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
                }

                // ===========================================
                //          刷新数据与折线图
                // ===========================================
                public final void refreshData() {
                                // A LinkedHashSet keeps the order in which roles or names first
                                // appear in records while dropping repeats; empty values are
                                // skipped so they never become selectable.
                                Set<String> names = new LinkedHashSet<>();
                                for (CalendarWeekBean bean : records) {
                                                if (selectedType == 0) {
                                                                if (!TextUtils.isEmpty(bean.getRole())) names.add(bean.getRole());
                                                } else {
                                                                if (!TextUtils.isEmpty(bean.getName())) names.add(bean.getName());
                                                }
                                }
                                itemNames = new ArrayList<>(names);

                                // With nothing to show, the current tab's remembered pick is
                                // cleared, and the shader is removed so the placeholder text draws
                                // in plain blue instead of any gradient set earlier, and the week
                                // chart is emptied.
                                if (itemNames.isEmpty()) {
                                                if (selectedType == 0) selectedRole = "";
                                                else selectedName = "";
                                                selectedItem = "";
                                                binding.tvCategoryValue.setText("暂无数据");
                                                binding.tvCategoryValue.getPaint().setShader(null);
                                                binding.tvCategoryValue.setTextColor(getColor(R.color.color_blue));
                                                binding.lineChartWeek.clear();
                                                binding.lineChartWeek.invalidate();
                                                return;
                                }

                                // Role mode keeps the earlier role whenever it is still present;
                                // task mode keeps the earlier name only after the user has chosen
                                // one, and otherwise, or when the name vanished, the first item
                                // wins.
                                String targetSelection = "";
                                if (!itemNames.isEmpty()) {
                                                if (selectedType == 0) {
                                                                if (!TextUtils.isEmpty(selectedRole) && itemNames.contains(selectedRole)) {
                                                                                targetSelection = selectedRole;
                                                                } else {
                                                                                targetSelection = itemNames.get(0);
                                                                }
                                                } else {
                                                                if (!hasUserSelection) {
                                                                                targetSelection = itemNames.get(0);
                                                                } else {
                                                                                if (!TextUtils.isEmpty(selectedName) && itemNames.contains(selectedName)) {
                                                                                                targetSelection = selectedName;
                                                                                } else {
                                                                                                targetSelection = itemNames.get(0);
                                                                                }
                                                                }
                                                }
                                }
                                // The choice is written back to the per-tab field so the next
                                // refresh or tab switch starts from it.
                                selectedItem = targetSelection;
                                if (selectedType == 0) {
                                                selectedRole = targetSelection;
                                } else {
                                                selectedName = targetSelection;
                                }

                                binding.tvCategoryValue.setText(selectedItem);
                                // Colours must be computed after selectedItem is set, because
                                // getChartColors looks them up by the selected item; the runnable
                                // is queued on the label's UI message queue and runs after the
                                // text change.
                                final int[] colors = getChartColors();
                                binding.tvCategoryValue.post(new DeferredTaskRunnable(this,colors,5));

                                loadWeekChart();
                }

                public final void loadWeekChart() {
                                // Labels are in Monday-first order, matching the week index 0 to 6
                                // used by the position beans.
                                List<String> days = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");

                                // Only column 0 is summed. Hours of every matching record are
                                // added per weekday, so two records with Monday hours 1.5 and 2
                                // give 3.5 at index 0.
                                float[][] hour = new float[days.size()][2];
                                for (CalendarWeekBean bean : records) {
                                                // Role mode matches on the role and task mode on the
                                                // name, the same field refreshData used to build the
                                                // list.
                                                boolean match = selectedType == 0 ? selectedItem.equals(bean.getRole()) : selectedItem.equals(bean.getName());
                                                if (!match) continue;

                                                for (CalendarWeekBean.PositionBean p : bean.getPositions()) {
                                                                int w = p.getWeek();
                                                                // Week indexes outside 0 to 6 are ignored rather
                                                                // than allowed to overflow the array.
                                                                if (w >= 0 && w < 7) {
                                                                                hour[w][0] += p.getHour();
                                                                }
                                                }
                                }

                                ArrayList<Entry> entries = new ArrayList<>();
                                for (int i = 0; i < 7; i++) {
                                                // All seven days get a point, with zero where
                                                // nothing was logged, so the x axis always spans the
                                                // whole week.
                                                entries.add(new Entry(i, hour[i][0]));
                                }

                                LineDataSet set = new LineDataSet(entries, selectedItem);
                                // The line colour follows the selected role, or the roles of the
                                // selected task, the same colours passed to the label runnable.
                                int[] colors = getChartColors();
                                styleDataSet(set, colors[0], colors[1]);

                                LineChart chart = binding.lineChartWeek;
                                chart.setData(new LineData(set));
                                chart.getDescription().setEnabled(false);
                                chart.getLegend().setEnabled(false);
                                chart.setNoDataText("");
                                XAxis x = chart.getXAxis();
                                x.setPosition(XAxis.XAxisPosition.BOTTOM);
                                x.setGranularity(1f);
                                x.setTextSize(14f);
                                x.setTextColor(getColor(R.color.color_title_2));
                                x.setAvoidFirstLastClipping(true);
                                x.setYOffset(8f); // 根据需要调整上移距离

                                // The formatter receives the seven day labels for the integer x
                                // values; granularity 1 keeps the axis from asking for labels
                                // between days.
                                x.setValueFormatter(new WeekdayAxisFormatter(days));

                                YAxis yLeft = chart.getAxisLeft();
                                // A zero floor keeps small totals from being drawn against a
                                // raised baseline.
                                yLeft.setAxisMinimum(0f);
                                yLeft.setTextColor(getColor(R.color.color_title_2));
                                yLeft.setTextSize(14f);
                                chart.getAxisRight().setEnabled(false);
                                chart.setExtraBottomOffset(20f);
                                chart.invalidate();
                }

                public static void loadCompareChart(CalendarWeekAnalysisActivity activity) {
                                // Totals are per role in both weeks, independent of the active
                                // tab.
                                HashMap<String, Float> currentMap = sumHoursByKey(activity.records);
                                HashMap<String, Float> lastMap = sumHoursByKey(activity.compareRecords);

                                // The x items are the union of both weeks' roles, so a role
                                // present in only one week still gets a column.
                                Set<String> keys = new LinkedHashSet<>();
                                keys.addAll(currentMap.keySet());
                                keys.addAll(lastMap.keySet());
                                List<String> xItems = new ArrayList<>(keys);

                                // The comparator receives both totals maps; the resulting order
                                // decides which role gets each x index.
                                Collections.sort(xItems, new HabitComparator(currentMap, lastMap, 0));

                                LineChart chart = activity.binding.lineChartCompare;
                                // With no hours in either week the whole comparison card is
                                // hidden, not just left blank.
                                if (xItems.isEmpty()) {
                                                activity.binding.cardCompare.setVisibility(View.GONE);
                                                chart.clear();
                                                chart.invalidate();
                                                return;
                                }
                                activity.binding.cardCompare.setVisibility(View.VISIBLE);

                                ArrayList<Entry> lastEntries = new ArrayList<>();
                                ArrayList<Entry> currentEntries = new ArrayList<>();
                                // A role missing from one week is plotted as 0 for that week, so
                                // both lines have a point at every index.
                                for (int i = 0; i < xItems.size(); i++) {
                                                String k = xItems.get(i);
                                                float v1 = currentMap.getOrDefault(k, 0f);
                                                float v2 = lastMap.getOrDefault(k, 0f);
                                                currentEntries.add(new Entry(i, v1));
                                                lastEntries.add(new Entry(i, v2));
                                }

                                LineDataSet dsCurrent = new LineDataSet(currentEntries, "本周");
                                int blue = activity.getColor(R.color.color_blue);
                                styleDataSet(dsCurrent, blue, blue);

                                LineDataSet dsLast = new LineDataSet(lastEntries, "上周");
                                int red = activity.getColor(R.color.color_red);
                                styleDataSet(dsLast, red, red);

                                // Last week's set is listed first and this week's second, so this
                                // week's line is drawn after it.
                                LineData data = new LineData(dsLast, dsCurrent);
                                chart.setData(data);

                                chart.getDescription().setEnabled(false);
                                chart.getLegend().setEnabled(true);
                                chart.getLegend().setTextColor(activity.getColor(R.color.color_title_2));
                                chart.getLegend().setTextSize(14f);
                                chart.setNoDataText("");
                                XAxis x = chart.getXAxis();
                                x.setPosition(XAxis.XAxisPosition.BOTTOM);
                                x.setGranularity(1f);
                                // Role names can be long, so labels are tilted to reduce overlap.
                                x.setLabelRotationAngle(-35f);
                                x.setTextSize(14f);
                                x.setTextColor(activity.getColor(R.color.color_title_2));
                                // The same formatter type used for weekdays here maps each index
                                // back to its role name.
                                x.setValueFormatter(new WeekdayAxisFormatter(xItems));

                                YAxis yLeft = chart.getAxisLeft();
                                yLeft.setAxisMinimum(0f);
                                yLeft.setTextColor(activity.getColor(R.color.color_title_2));
                                yLeft.setTextSize(14f);
                                chart.getAxisRight().setEnabled(false);
                                chart.setExtraBottomOffset(10f);
                                // At most six roles are visible at once and the rest are reached
                                // by scrolling; this call depends on the data set just above.
                                chart.setVisibleXRangeMaximum(6f);

                                // 滚动到第一个数据点
                                chart.moveViewToX(0f);
                                chart.invalidate();
                }

                /**
                 * Groups records by role and adds up every position's hours. Records with an empty
                 * role, or whose own total is zero or less, are skipped, so a role R with records
                 * of 1+2 and 0.5 hours maps to 3.5 and never to a non-positive value.
                 */
                public static HashMap<String, Float> sumHoursByKey(List<CalendarWeekBean> src) {
                                HashMap<String, Float> map = new HashMap<>();
                                for (CalendarWeekBean bean : src) {
                                                if (TextUtils.isEmpty(bean.getRole())) continue;
                                                float hours = 0f;
                                                for (CalendarWeekBean.PositionBean p : bean.getPositions()) {
                                                                hours += p.getHour();
                                                }
                                                if (hours <= 0) continue;
                                                map.put(bean.getRole(), map.getOrDefault(bean.getRole(), 0f) + hours);
                                }
                                return map;
                }

                /**
                 * Shared by both charts: a smooth cubic line with dots, no value labels and a
                 * vertical gradient fill.
                 */
                public static void styleDataSet(LineDataSet set, int colorStart, int colorEnd) {
                                set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                                set.setLineWidth(2f);
                                // Equal colours give a single line colour; different ones are
                                // passed on as the data set's colour list, while the dots always
                                // use the first colour.
                                if (colorStart == colorEnd) set.setColor(colorStart);
                                else set.setColors(colorStart, colorEnd);
                                set.setCircleColor(colorStart);
                                set.setCircleRadius(3f);
                                set.setDrawValues(false);
                                set.setDrawFilled(true);

                                // The fill starts at 35% of the start colour's alpha and fades to
                                // 8% of the end colour's alpha, so an opaque colour (alpha 255)
                                // goes from alpha 89 at the top to 20 at the bottom.
                                int alphaStart = Math.round(Color.alpha(colorStart) * 0.35f);
                                int alphaEnd = Math.round(Color.alpha(colorEnd) * 0.08f);
                                int fillStart = Color.argb(alphaStart, Color.red(colorStart), Color.green(colorStart), Color.blue(colorStart));
                                int fillEnd = Color.argb(alphaEnd, Color.red(colorEnd), Color.green(colorEnd), Color.blue(colorEnd));
                                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{fillStart, fillEnd});
                                set.setFillDrawable(gd);
                }

                /**
                 * A new formatter is created on each call, so calls share no formatter state.
                 */
                public static String formatDate(Calendar c) {
                                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
                }

                /**
                 * Returns null instead of throwing for any bad input, including null; callers
                 * supply their own fallback. The default lenient formatter rolls out-of-range
                 * fields forward rather than rejecting them.
                 */
                public static Calendar parseDate(String dateStr) {
                                try {
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                                Calendar c = Calendar.getInstance();
                                                c.setTime(sdf.parse(dateStr));
                                                return c;
                                } catch (Exception e) {
                                                return null;
                                }
                }

                /**
                 * Same Monday snap as in onCreate, applied to the current time: Sunday's offset is
                 * 6, so it maps back to the preceding Monday.
                 */
                public static String getCurrentMonday() {
                                Calendar c = Calendar.getInstance();
                                c.setFirstDayOfWeek(Calendar.MONDAY);
                                int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                                int daysSinceMonday = dayOfWeek - Calendar.MONDAY;
                                if (daysSinceMonday < 0) daysSinceMonday += 7;
                                c.add(Calendar.DATE, -daysSinceMonday);
                                return formatDate(c);
                }

                /**
                 * Always returns exactly two colours. Role mode uses the selected role's stored
                 * colour; task mode uses the colours of the first two roles, in record order, that
                 * carry this task name and have a stored colour. One colour is doubled and none
                 * falls back to blue twice, so a task under roles X and Y with colours gives [X,
                 * Y].
                 */
                public final int[] getChartColors() {
                                ArrayList<Integer> colors = new ArrayList<>();
                                if (selectedType == 0) {
                                                Integer c = roleColors.get(selectedItem);
                                                if (c != null) colors.add(c);
                                } else {
                                                Set<String> usedRoles = new LinkedHashSet<>();
                                                for (CalendarWeekBean bean : records) {
                                                                if (!selectedItem.equals(bean.getName())) continue;
                                                                if (!TextUtils.isEmpty(bean.getRole())) usedRoles.add(bean.getRole());
                                                }
                                                for (String role : usedRoles) {
                                                                Integer c = roleColors.get(role);
                                                                if (c != null) colors.add(c);
                                                                // Stops after two colours because the line and its
                                                                // gradient use only a start and an end colour.
                                                                if (colors.size() >= 2) break;
                                                }
                                }

                                int fallback = getColor(R.color.color_blue);
                                if (colors.isEmpty()) {
                                                return new int[]{fallback, fallback};
                                }
                                if (colors.size() == 1) {
                                                return new int[]{colors.get(0), colors.get(0)};
                                }
                                return new int[]{colors.get(0), colors.get(1)};
                }
}
