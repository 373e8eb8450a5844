/*
 * Turns a year of schedule entries (CalendarWeekBean, each with a role, a date and positions
 * carrying hours) into three charts: a pie of hours per role, a bar chart of hours per month, and
 * a radar of up to six roles taken from a sorted list. onCreateView binds the views, makes the
 * radar square, settles the year and calls loadData, which validates the year and asks the
 * WeekStore for it with a callback. showYearData then stores the weeks and roles, rebuilds the
 * role filter list and redraws all three charts. The filter in selectedRole is shared state: it
 * sets the selector text color and decides whether renderMonthBars stacks every role or sums one
 * role. Role colors come from the roles' color strings, with color_blue or color_title_2 as
 * fallbacks.
 */
package app.reflection;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.utils.Utils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.activity.BillInvestPercentFormatter;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.widget.DiagonalGradientCornerView;

import app.data2.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import callback.TaggedCallback;
import app.family.SortComparator;
import app.habit.ui.ClickDispatcher;
import app.localdata.LocalDataUtils;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YearScheduleFragment extends Fragment {
    /**
     * Sentinel meaning no role filter; showYearData puts it first in allRoles, and it makes
     * renderMonthBars draw stacked bars for every role instead of one role's totals.
     */
    private static final String ALL_ROLES_FILTER = "全部角色";
    public static final int DEFAULT_INDEX;
    public PieChart pieChart;
    public BarChart barChart;
    public RadarChart radarChart;
    public TextView roleSelectorTextView; // 月度角色时间图标题选择器
    public WeekStore scheduleRepo;
    public RoleStore settingsStore;
    /**
     * Kept as text: it comes from the arguments or setYear, gets the current year in onCreateView
     * when empty, and is parsed and range-checked only in loadData.
     */
    public String year;
    /**
     * showYearData resets this to the sentinel when newly loaded data no longer contains the
     * chosen role.
     */
    public String selectedRole = ALL_ROLES_FILTER; // 今年排日-默认选中"全部角色"
    public ArrayList<String> allRoles = new ArrayList<>(); // 今年排日-所有可用角色

    // 数据
    // 今年排日原始数据
    public List<CalendarWeekBean> scheduleList = new ArrayList<>(); // 今年排日全部数据
    /**
     * Both lists are replaced, not mutated, by each showYearData call; rolesList is where
     * updateRoleSelector and the pie chart look up role colors.
     */
    public List<CalendarRoleBean> rolesList = new ArrayList<>(); // 今年排日-可用角色

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * 查找角色颜色，返回带 # 前缀的颜色字符串；找不到时返回空字符串
     */
    public static String findRoleColor(String roleName, List<CalendarRoleBean> roles) {
        String result = "";
        if (roleName != null && !roleName.isEmpty() && roles != null && !roles.isEmpty()) {
            for (CalendarRoleBean role : roles) {
                // Skips null roles and roles without a name; only an exact, case-sensitive name
                // match goes on.
                if (role == null || role.getName() == null || !roleName.equals(role.getName())) continue;
                String color = role.getColor();
                if (color != null && !color.isEmpty()) {
                    // A stored color without a leading # gets one, so "4CAF50" becomes "#4CAF50";
                    // a value that already starts with # is kept as is.
                    result = !color.startsWith("#") ? "#".concat(color) : color;
                }
                // Returns on the first matching role even when its color is null or empty, giving
                // the empty string, so a later role with the same name is never consulted.
                return result;
            }
        }
        return result;
    }

    /**
     * 解析颜色字符串，解析失败时返回默认颜色
     */
    public static int parseColorOr(int fallback, String colorStr) {
        // Null or empty input skips parsing and returns fallback unchanged.
        if (colorStr != null && !colorStr.isEmpty()) {
            try {
                if (colorStr.isEmpty()) {
                    colorStr = "";
                } else if (!colorStr.startsWith("#")) {
                    // Adds the # that Color.parseColor expects, e.g. "FF5722" becomes "#FF5722".
                    colorStr = "#".concat(colorStr);
                }
                // Color.parseColor throws IllegalArgumentException for text it cannot read, e.g.
                // "zzz" becomes "#zzz" and throws; the catch then leaves fallback as it was passed
                // in.
                fallback = Color.parseColor(colorStr);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return fallback;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment framework attaches the returned
        // view itself.
        View root = inflater.inflate(R.layout.fragment_reflection_year_schedule, container, false);

        // These fields must be set before the loadData call at the end, because loadData and
        // showYearData return early while any chart is null.
        pieChart = root.findViewById(R.id.pie_chart_role);
        barChart = root.findViewById(R.id.bar_chart_month);
        radarChart = root.findViewById(R.id.radar_chart_role);
        roleSelectorTextView = root.findViewById(R.id.tv_month_role_selector);

        // 设置渐变背景（暖色调渐变）
        DiagonalGradientCornerView warmGradientView = root.findViewById(R.id.gradient_view_year_warm);
        // Each gradient view is optional in the layout and is styled only when found, with corners
        // and border turned off; the start color is passed again as the third color.
        if (warmGradientView != null) {
            int warmStart = Color.parseColor("#40FF9800");
            int warmEnd = Color.parseColor("#33FFD54F");
            warmGradientView.setGradientColors(warmStart, warmEnd, warmStart);
            warmGradientView.setGradientAlpha(52);
            warmGradientView.setCornerRadius(0);
            warmGradientView.setBorderEnabled(false);
        }

        // 设置冷色调渐变
        DiagonalGradientCornerView coolGradientView = root.findViewById(R.id.gradient_view_year_cool);
        if (coolGradientView != null) {
            int coolStart = Color.parseColor("#402196F3");
            int coolEnd = Color.parseColor("#339C27B0");
            coolGradientView.setGradientColors(coolStart, coolEnd, coolStart);
            coolGradientView.setGradientAlpha(42);
            coolGradientView.setCornerRadius(0);
            coolGradientView.setBorderEnabled(false);
        }

        // 让雷达图变成正方形：高度 = 屏幕宽度减去左右边距（共 64dp）
        if (radarChart != null && getContext() != null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // 64dp converted to pixels with +0.5 rounding: at density 3.0 this is 192.5, truncated
            // to 192, so a 1080 px wide screen gives an 888 px height.
            int horizontalPadding = (int) (getContext() != null ? 64f * getResources().getDisplayMetrics().density + 0.5f : 64f);
            // Clamped at zero so a very narrow screen cannot yield a negative height.
            int availableWidth = Math.max(screenWidth - horizontalPadding, 0);
            ViewGroup.LayoutParams lp = radarChart.getLayoutParams();
            // Only the height is set, to the computed width; the width stays as the layout defines
            // it.
            lp.height = availableWidth;
            radarChart.setLayoutParams(lp);
        }

        // 设置角色筛选器点击事件
        if (roleSelectorTextView != null) {
            // Taps on the selector go to a ClickDispatcher built with this fragment and the code
            // 6.
            roleSelectorTextView.setOnClickListener(new ClickDispatcher(this, 6));
        }

        if (getArguments() != null) {
            // Whenever arguments exist this overwrites year, with null if they hold no "year" key,
            // which the check below then replaces with the current year.
            year = getArguments().getString("year");
        }

        // 如果年份为空，设置为当前年份
        if (year == null || year.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
            // Formats the current time with pattern "yyyy" in the device locale, giving just the
            // four-digit year.
            year = sdf.format(Calendar.getInstance().getTime());
        }

        // Runs after the chart fields are bound, since loadData does nothing while they are null.
        loadData();
        return root;
    }

    /**
     * 设置年份并刷新数据
     */
    public final void setYear(int year) {
        // The int is compared as text with the stored year, so passing the year already shown does
        // nothing.
        String yearValue = String.valueOf(year);
        if (!TextUtils.isEmpty(yearValue) && !yearValue.equals(this.year)) {
            this.year = yearValue;
            // Before the fragment is added only the field changes; onCreateView loads data later,
            // but it first reassigns year from the arguments when any exist.
            if (isAdded()) {
                loadData();
            }
        }
    }

    /**
     * 更新角色选择器显示
     */
    public final void updateRoleSelector() {
        // Returns silently before the view is created or once the fragment has lost its context.
        if (roleSelectorTextView == null || getContext() == null) return;
        roleSelectorTextView.setText(selectedRole);
        int baseColor = ContextCompat.getColor(requireContext(), R.color.color_title_2);
        int targetColor = baseColor;
        // A concrete role colors the text with that role's color from rolesList; a missing or
        // unparseable color keeps color_title_2.
        if (!ALL_ROLES_FILTER.equals(selectedRole)) {
            String roleColorStr = findRoleColor(selectedRole, rolesList);
            targetColor = parseColorOr(baseColor, roleColorStr);
        }
        roleSelectorTextView.setTextColor(targetColor);
    }

    /**
     * 加载周排日数据
     */
    public final void loadData() {
        if (getContext() == null || pieChart == null || barChart == null || radarChart == null) return;
        // Both stores are created on the first load only and reused by every later reload.
        if (settingsStore == null) {
            settingsStore = AppDataUtils.createBackupStore(getContext());
        }
        if (scheduleRepo == null) {
            scheduleRepo = LocalDataUtils.createRemoteClient(getContext(), false);
        }

        // 解析年份（1-9999），无效时显示空数据
        int parsedYear = -1;
        String yearValue = this.year;
        // Accepted range is 1 to 9999 after trimming: " 2024 " gives 2024, while "0", "10000" or
        // "20x4" all end at -1 (the last through the swallowed NumberFormatException).
        if (!TextUtils.isEmpty(yearValue)) {
            try {
                parsedYear = Integer.parseInt(yearValue.trim());
                if (parsedYear <= 0 || parsedYear > 9999) {
                    parsedYear = -1;
                }
            } catch (Exception ignored) {
            }
        }
        if (parsedYear < 0) {
            // An invalid year goes through the normal rendering path with empty lists, which puts
            // every chart into its no-data state and leaves only the sentinel in allRoles.
            showYearData(new ArrayList<>(), new ArrayList<>());
            return;
        }

        // The request gets the parsed year and a TaggedCallback bound to this fragment with code
        // 20; this method itself does not call showYearData on this path.
        scheduleRepo.loadYear(parsedYear, new TaggedCallback(this, 20));
    }

    /**
     * 显示年度数据
     */
    public final void showYearData(List<CalendarWeekBean> cals, List<CalendarRoleBean> roles) {
        // 检查 Fragment 是否还附加到 Activity
        if (getContext() == null || pieChart == null || barChart == null || radarChart == null) return;
        // Null inputs are treated as empty lists, so the loops below need no null check on the
        // lists themselves.
        List<CalendarWeekBean> safeWeeks = cals != null ? cals : new ArrayList<>();
        List<CalendarRoleBean> safeRoles = roles != null ? roles : new ArrayList<>();
        // 更新基础数据与角色列表
        scheduleList = safeWeeks;
        rolesList = safeRoles;

        // 构建角色列表
        ArrayList<String> roleList = new ArrayList<>();
        // Order of choices: the sentinel first, then names from the role table in table order,
        // then role names that appear only in schedule entries; each name is kept once and empty
        // names are skipped.
        roleList.add("全部角色");
        for (CalendarRoleBean role : safeRoles) {
            if (role != null && !TextUtils.isEmpty(role.getName()) && !roleList.contains(role.getName())) {
                roleList.add(role.getName());
            }
        }
        // 如果有安排里的 role 不在角色表里，也加入列表
        for (CalendarWeekBean cal : safeWeeks) {
            if (cal != null && !TextUtils.isEmpty(cal.getRole()) && !roleList.contains(cal.getRole())) {
                roleList.add(cal.getRole());
            }
        }
        allRoles = roleList;

        // 确保当前选中的角色在列表中
        if (!allRoles.contains(selectedRole)) {
            selectedRole = "全部角色";
        }
        updateRoleSelector();

        // 按角色汇总时长
        List<CalendarWeekBean> weeks = scheduleList == null ? new ArrayList<>() : scheduleList;
        Map<String, Float> hoursByRole = new HashMap<>();
        // A week's hours are the sum of its positions' hours, added to its role's running total;
        // weeks with no role are left out. Example: role A with weeks of 2 + 3 and 1 hours totals
        // 6.
        for (CalendarWeekBean cal : weeks) {
            if (cal == null) continue;
            String role = cal.getRole();
            if (role == null || role.isEmpty()) continue;
            float h = 0.0f;
            for (CalendarWeekBean.PositionBean p : cal.getPositions()) {
                h = (float) (p.getHour() + h);
            }
            hoursByRole.put(role, hoursByRole.getOrDefault(role, 0.0f) + h);
        }

        // Pie
        List<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float total = 0f;
        // Slices follow HashMap iteration order, which is not fixed; colors is filled in the same
        // loop, so color i belongs to slice i, with color_blue for roles lacking a usable color.
        for (Map.Entry<String, Float> e : hoursByRole.entrySet()) {
            total += e.getValue();
            pieEntries.add(new PieEntry(e.getValue(), e.getKey()));
            String argb = findRoleColor(e.getKey(), rolesList);
            colors.add(parseColorOr(ContextCompat.getColor(requireContext(), R.color.color_blue), argb));
        }
        // When no role has hours the chart is cleared and shows placeholder text instead of an
        // empty pie.
        if (pieEntries.isEmpty()) {
            pieChart.clear();
            pieChart.setNoDataText("暂无数据");
            pieChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            pieChart.invalidate();
        } else {
            PieDataSet ds = new PieDataSet(pieEntries, "");
            ds.setColors(colors);
            ds.setValueTextSize(12f);
            ds.setValueTextColor(0xFFFFFFFF);
            // total is the sum of every slice value collected in the loop above.
            ds.setValueFormatter(new PercentValueFormatter(total)); // 显示百分比，自动按总和计算
            ds.setSliceSpace(3f);
            ds.setSelectionShift(8f);
            PieData pd = new PieData(ds);

            pieChart.setData(pd);
            pieChart.getDescription().setEnabled(false);

            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.TRANSPARENT);
            pieChart.setHoleRadius(40f);
            pieChart.setTransparentCircleRadius(45f);
            pieChart.setDrawCenterText(true);
            pieChart.setCenterText("角色\n时间占比");
            pieChart.setCenterTextSize(16f);
            pieChart.setCenterTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            pieChart.setRotationEnabled(true);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.setUsePercentValues(true);
            pieChart.setDrawEntryLabels(false); // 饼图内元素不显示标签

            pieChart.setDrawSlicesUnderHole(false);

            Legend pieLegend = pieChart.getLegend();
            pieLegend.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
            pieLegend.setHorizontalAlignment(LegendHorizontalAlignment.CENTER);
            pieLegend.setOrientation(LegendOrientation.HORIZONTAL);
            pieLegend.setDrawInside(false);
            pieLegend.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            pieLegend.setTextSize(12f);
            pieLegend.setWordWrapEnabled(true);

            // 结尾增加 Y 方向动画
            pieChart.animateY(1400, Easing.EaseInOutQuad);
            pieChart.invalidate();
        }

        // 月度柱状图（按月份汇总；未选 -> 全部角色按月内角色分组；已选 -> 按所选角色汇总）
        renderMonthBars(scheduleList, rolesList);

        // 按角色投入度（取前6个角色）
        List<CalendarWeekBean> rolesWeeks = scheduleList == null ? new ArrayList<>() : scheduleList;
        // Same per-role sum as for the pie, recomputed into a separate map that is then sorted.
        Map<String, Float> roleHours = new HashMap<>();
        for (CalendarWeekBean cal : rolesWeeks) {
            if (cal == null) continue;
            String role = cal.getRole();
            if (role == null || role.isEmpty()) continue;
            float h = 0.0f;
            for (CalendarWeekBean.PositionBean p : cal.getPositions()) {
                h = (float) (p.getHour() + h);
            }
            roleHours.put(role, roleHours.getOrDefault(role, 0.0f) + h);
        }
        List<Map.Entry<String, Float>> list = new ArrayList<>(roleHours.entrySet());
        // Sorted with SortComparator(21); the code below uses the first entry as the maximum and
        // keeps the first topN entries.
        list.sort(new SortComparator(21));

        // At most six axes: 9 roles give 6, 4 roles give 4, and no roles lead to the no-data
        // branch.
        int topN = Math.min(6, list.size());
        List<RadarEntry> radarEntries = new ArrayList<>();
        List<String> roleLabels = new ArrayList<>();

        if (topN == 0) {
            radarChart.clear();
            radarChart.setNoDataText("暂无数据");
            radarChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            radarChart.invalidate();
        } else {
            // 找出最大值，用于归一化
            float maxValue = list.get(0).getValue();
            if (maxValue <= 0) {
                maxValue = 1f; // 避免除零
            }

            for (int i = 0; i < topN; i++) {
                Map.Entry<String, Float> e = list.get(i);
                // 归一化：将数值转换为相对于最大值的百分比（0-100）
                float normalizedValue = (e.getValue() / maxValue) * 100f;
                radarEntries.add(new RadarEntry(normalizedValue));
                roleLabels.add(e.getKey());
            }

            RadarDataSet rds = new RadarDataSet(radarEntries, "角色投入度");
            rds.setColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
            rds.setFillColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
            rds.setFillDrawable(null);
            rds.setDrawFilled(true);
            rds.setFillAlpha(180);
            rds.setLineWidth(2f);
            rds.setDrawHighlightCircleEnabled(true);
            rds.setDrawVerticalHighlightIndicator(false);
            rds.setDrawHorizontalHighlightIndicator(false);
            rds.setDrawValues(false); // 禁用各点上的数值标签
            RadarData rd = new RadarData(rds);

            radarChart.setData(rd);
            radarChart.getDescription().setEnabled(false);
            radarChart.setWebLineWidth(1.5f);
            radarChart.setWebColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            radarChart.setWebLineWidthInner(0.75f);
            radarChart.setWebColorInner(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            radarChart.setWebAlpha(100);
            radarChart.setRotationEnabled(false);
            // 控制网格四周的额外边距
            radarChart.setExtraLeftOffset(22f);
            radarChart.setExtraTopOffset(16f);
            radarChart.setExtraRightOffset(22f);
            radarChart.setExtraBottomOffset(16f);

            // 适当增大最小偏移，避免边缘裁切
            radarChart.setMinOffset(16f);

            RadarChart localRadarChart = radarChart;
            XAxis xAxis = localRadarChart.getXAxis();
            xAxis.setDrawLabels(true);
            // 强制显示全部标签
            xAxis.setLabelCount(topN, true);
            xAxis.setTextSize(12f);
            xAxis.setYOffset(Utils.convertDpToPixel(12f));
            xAxis.setXOffset(0f);
            xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));

            // Axis labels come from a ChartAxisLabelFormatter built with this fragment, the role
            // names and code 3.
            xAxis.setValueFormatter(new ChartAxisLabelFormatter(this, roleLabels, 3));

            YAxis yAxis = localRadarChart.getYAxis();
            // 基础样式
            yAxis.setLabelCount(5, false);
            yAxis.setTextSize(10f);

            // 数据范围：归一化到 0-100
            yAxis.setAxisMinimum(0f);
            // The fixed 0 to 100 range matches the normalized values, so the first entry reaches
            // the outer web ring.
            yAxis.setAxisMaximum(100f);

            yAxis.setDrawLabels(false);
            yAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));

            Legend radarLegend = localRadarChart.getLegend();
            radarLegend.setEnabled(false);

            // 结尾增加 X/Y 方向动画
            localRadarChart.animateXY(1400, 1400, Easing.EaseInOutQuad, Easing.EaseInOutQuad);
            localRadarChart.invalidate();
        }
    }

    /**
     * 渲染月度柱状图（按月份汇总；未选 -> 全部角色按月内角色分组；已选 -> 按所选角色汇总）
     */
    public final void renderMonthBars(List<CalendarWeekBean> cals, List<CalendarRoleBean> roles) {
        List<CalendarWeekBean> weeks = cals == null ? new ArrayList<>() : cals;
        // The sentinel gives stacked bars of every role per month; any other value draws only that
        // role's monthly totals.
        boolean showAllRoles = ALL_ROLES_FILTER.equals(selectedRole);

        // 聚合结构
        Map<Integer, Float> monthToTotal = new HashMap<>();
        Map<Integer, Map<String, Float>> monthToRoleHours = new HashMap<>();
        // All twelve months are prefilled, so later lookups and the bar loops find an entry for
        // each month, including months without data.
        for (int m = 1; m <= 12; m++) {
            monthToTotal.put(m, 0f);
            monthToRoleHours.put(m, new HashMap<>());
        }

        // 全部角色时，按出现顺序记录角色
        List<String> roleOrder = new ArrayList<>();

        for (CalendarWeekBean cal : weeks) {
            if (cal == null || cal.getDate() == null || cal.getDate().isEmpty()) continue;
            try {
                // Only the second dash-separated part is used: "2024-03-15" gives month 3; the
                // year part is not compared with the loaded year.
                String[] parts = cal.getDate().split("-"); // 期望格式 yyyy-MM-dd
                if (parts.length < 2) continue;
                // A non-numeric month throws NumberFormatException, which the catch below logs
                // before the loop moves on to the next week.
                int month = Integer.parseInt(parts[1]);
                if (month < 1 || month > 12) continue;

                // Every hour of the entry counts toward the single month taken from its date.
                float weekTotal = 0f;
                for (CalendarWeekBean.PositionBean p : cal.getPositions()) {
                    weekTotal = (float) (weekTotal + p.getHour());
                }

                if (showAllRoles) {
                    String role = cal.getRole();
                    if (TextUtils.isEmpty(role)) continue;
                    // Months were prefilled, so rm is normally present; the null branch only
                    // creates the map if it is missing.
                    Map<String, Float> rm = monthToRoleHours.get(month);
                    if (rm == null) {
                        rm = new HashMap<>();
                        monthToRoleHours.put(month, rm);
                    }
                    float old = rm.getOrDefault(role, 0f);
                    rm.put(role, old + weekTotal);
                    // A role's first appearance fixes its stack position and color index for all
                    // twelve months.
                    if (!roleOrder.contains(role)) {
                        roleOrder.add(role);
                    }
                } else {
                    // Entries of other roles and entries without a role are skipped.
                    if (!selectedRole.equals(cal.getRole())) continue;
                    float old = monthToTotal.getOrDefault(month, 0f);
                    monthToTotal.put(month, old + weekTotal);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 若无可显示数据
        if (showAllRoles && roleOrder.isEmpty()) {
            barChart.clear();
            barChart.setNoDataText("暂无数据");
            barChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
            barChart.invalidate();
            return;
        }

        BarDataSet dataSet;
        if (showAllRoles) {
            // BarEntry -> 堆叠柱
            List<BarEntry> entries = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                Map<String, Float> rm = monthToRoleHours.get(m);
                // Each month gets one value per role in roleOrder, zero where the role has no
                // hours that month. Example: roleOrder [A, B] with only A = 5 in March gives the
                // entry at x 2 with [5, 0].
                float[] vals = new float[roleOrder.size()];
                for (int i = 0; i < roleOrder.size(); i++) {
                    String role = roleOrder.get(i);
                    vals[i] = (rm == null ? 0f : rm.getOrDefault(role, 0f));
                }
                // x is month minus one, so January sits at 0 and December at 11.
                entries.add(new BarEntry(m - 1, vals));
            }

            dataSet = new BarDataSet(entries, "全部角色");
            // 颜色（每个角色一种颜色）
            List<Integer> colors = new ArrayList<>();
            // Colors and stack labels are both built from roleOrder, keeping segment i, color i
            // and label i on the same role.
            for (String role : roleOrder) {
                String argb = findRoleColor(role, roles);
                colors.add(parseColorOr(ContextCompat.getColor(requireContext(), R.color.color_blue), argb));
            }
            dataSet.setColors(colors);
            dataSet.setStackLabels(roleOrder.toArray(new String[0]));
            dataSet.setDrawValues(false);
        } else {
            // 单一角色
            List<BarEntry> entries = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                // Never null, as every month was prefilled with 0.
                float v = monthToTotal.get(m);
                entries.add(new BarEntry(m - 1, v));
            }
            dataSet = new BarDataSet(entries, selectedRole);
            String argb = findRoleColor(selectedRole, roles);
            dataSet.setColor(parseColorOr(ContextCompat.getColor(requireContext(), R.color.color_blue), argb));
            dataSet.setDrawValues(true); // 已选择角色时显示数值
        }
        dataSet.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        dataSet.setValueTextSize(10f);

        BarData barData = new BarData(dataSet);
        // Stacked bars are drawn a little narrower than single-role bars.
        barData.setBarWidth(showAllRoles ? 0.72f : 0.8f);

        barChart.setData(barData);
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        // 左右各留半个柱宽的空白，使1月与12月位于内缩边界
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(11.5f);
        xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);

        // Month labels come from a BillInvestPercentFormatter built with this fragment and code 5.
        xAxis.setValueFormatter(new BillInvestPercentFormatter(this, 5));

        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        yAxisLeft.setTextSize(12f);
        // Bars grow from a zero baseline.
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setGridColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        yAxisLeft.setGridLineWidth(0.5f);
        // Only the left axis carries values, so the right axis is hidden.
        barChart.getAxisRight().setEnabled(false);

        // Legend：全部角色显示；单角色隐藏
        Legend legend = barChart.getLegend();
        legend.setEnabled(showAllRoles);
        legend.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        legend.setTextSize(10f);
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(LegendHorizontalAlignment.CENTER);
        legend.setOrientation(LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        // 让底部图例与图竖向间隔更大
        barChart.setExtraBottomOffset(12f);

        // 柱状图也添加 Y 方向动画
        barChart.animateY(1400, Easing.EaseInOutQuad);
        barChart.invalidate();
    }
}
