/*
 * Shows a month grid of daily hours split by role, plus a flow list of categories that switches
 * between role totals and per-name totals. onDataChanged stores the weeks, roles, year and month,
 * and onViewCreated binds the views and layout managers. Each sets its ready flag and renders only
 * once the other is ready, so renderCalendar always runs after the RecyclerViews and tab views are
 * found. renderCalendar builds the role color map and spreads each week's position hours onto
 * calendar dates. It then fills the grid adapter, keeps a separate copy of the days in flowItems,
 * and installs the category adapter and the tab listeners. TabClickListener later reads
 * majorSelected, weeks, both adapters and flowItems from this fragment to switch tabs.
 */
package app.schedule;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SumOperator;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.bean.CalendarDayBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountRatio;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.adapter.ItemAdapter;
import app.dispatch.UiHelper;
import app.family.SortComparator;

/**
 * 时间流向日历 Fragment
 */
public class CalendarFragment extends Fragment implements ScheduleDataListener {

    public static final int DEFAULT_TAB = 0;

    // ── 数据状态 ──
    public List<CalendarWeekBean> weeks = new ArrayList<>();
    public List<CalendarRoleBean> roles = new ArrayList<>();
    // ── UI 引用 ──
    public RecyclerView calendarGrid;
    public RecyclerView categoryList;
    public TextView majorTab;
    public TextView minorTab;
    // ── Adapter ──
    public ItemAdapter calendarAdapter;
    public CategoryAdapter categoryAdapter;
    // ── 状态 ──
    public boolean dataReady = false;
    public boolean viewReady = false;
    public boolean majorSelected = true;
    /**
     * Reset to null on every render and on every tab switch.
     */
    public CategoryEntry selectedCategory; // null = 未选中

    public int year, month;
    /**
     * Per-day copy taken at render time. Tab switches feed a fresh copy of it back to
     * calendarAdapter, so the adapter never shares day or ratio objects with this list.
     */
    public ArrayList<CalendarDayBean> flowItems;

    // ====================================================================
    //  ScheduleDataListener 回调
    // ====================================================================

    @Override
    public final void onDataChanged(int year, int month, List<CalendarWeekBean> weeks,
                              List<CalendarRoleBean> roles) {
        this.weeks = weeks;
        this.roles = roles;
        this.year = year;
        this.month = month;
        this.dataReady = true;
        if (viewReady) renderCalendar();
    }

    /**
     * 构建分类列表 = 大类维度（按角色聚合），颜色使用角色颜色
     * 小类维度在 TabClickListener 中构建
     */
    public final ArrayList<CategoryEntry> buildCategories(Map roleColorMap) {
        // Per-role hour totals; weeks whose hours add up to zero or less are skipped.
        var s = new LinkedHashMap<String, Double>();
        for (CalendarWeekBean w : weeks) {
            double t = totalHours(w);
            if (t <= 0) continue;
            s.merge(w.getRole(), t, new SumOperator(18));
        }
        ArrayList<CategoryEntry> list = new ArrayList<>();
        // Iterates roles rather than the totals, so hours whose role has no entry in roles are
        // left out, and roles with zero hours are dropped as well.
        for (CalendarRoleBean r : roles) {
            String name = r.getName();
            double hours = s.getOrDefault(name, 0.0d);
            if (hours > 0) {
                // roleColorMap is a raw Map that renderCalendar fills with Integer colors, and a
                // missing role falls back to color_blue.
                int color = (Integer) roleColorMap.getOrDefault(name,
                        requireContext().getColor(R.color.color_blue));
                list.add(new CategoryEntry(hours, color, name));
            }
        }
        list.sort(new SortComparator(25));
        return list;
    }

    /**
     * 渲染日历 + 分类列表（默认大类 tab）
     */
    public final void renderCalendar() {
        // Also depends on onViewCreated having set calendarGrid, categoryList and both tab views,
        // which the viewReady check guarantees for the callers in this class.
        if (!isAdded() || getView() == null) return;

        TextView tvTitle = getView().findViewById(R.id.tv_module_title);
        if (tvTitle != null) tvTitle.setText("时间流向日历");

        // ── 角色颜色映射（HEX → int）────────────────────────────
        var roleColorMap = new HashMap<String, Integer>();
        for (CalendarRoleBean r : roles) {
            String colorHex = r.getColor();
            int color;
            if (!TextUtils.isEmpty(colorHex)) {
                try {
                    // A value without a leading '#' gets one. Any parse failure, not only
                    // IllegalArgumentException, falls back to color_blue, as does a null or empty
                    // string.
                    String hex = colorHex.startsWith("#") ? colorHex : "#" + colorHex;
                    color = Color.parseColor(hex);
                } catch (Exception e) {
                    color = requireContext().getColor(R.color.color_blue);
                }
            } else {
                color = requireContext().getColor(R.color.color_blue);
            }
            roleColorMap.put(r.getName(), color);
        }

        // ── 按日期收集每角色耗时 ──────────────────────────────────
        var dateRoleHours = new LinkedHashMap<String, Map<String, Double>>();
        var dateSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        var cal = Calendar.getInstance();

        // A week whose date fails to parse is skipped entirely, and so is one with null positions.
        for (CalendarWeekBean w : weeks) {
            try {
                cal.setTime(dateSdf.parse(w.getDate()));
            } catch (Exception e) {
                continue;
            }
            String roleName = w.getRole();
            if (w.getPositions() == null) continue;
            for (CalendarWeekBean.PositionBean p : w.getPositions()) {
                // Each position is offset from the week's date by getWeek days on a clone, so cal
                // stays at the week's date for the next position. Only offsets that land in the
                // displayed year and month are kept: a week dated the 30th of a 31-day month with
                // offset 3 lands on the 2nd of the next month and is dropped.
                var c2 = (Calendar) cal.clone();
                c2.add(Calendar.DAY_OF_MONTH, p.getWeek());
                // Calendar.MONTH is zero-based, hence the + 1 before comparing with the one-based
                // month field.
                if (c2.get(Calendar.YEAR) != year || c2.get(Calendar.MONTH) + 1 != month)
                    continue;
                String dateKey = dateSdf.format(c2.getTime());
                // Keys use the same yyyy-MM-dd pattern as the lookup in the day loop, so both must
                // keep one format; per-date role values are merged through SumOperator.
                dateRoleHours.computeIfAbsent(dateKey, new SwitchFunction(19))
                        .merge(roleName, p.getHour(), new SumOperator(15));
            }
        }

        // ── 构建本月日历数据 ──────────────────────────────────────
        var today = Calendar.getInstance();
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        // Only the month that contains today can mark a cell as today.
        boolean currentMonth = (todayYear == year && todayMonth == month);

        var c = Calendar.getInstance();
        // month - 1 converts to Calendar's zero-based month, and day 1 fixes the weekday of the
        // first cell.
        c.set(year, month - 1, 1);
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month that starts on a Wednesday gives 4 - 1
        // = 3 blank leading cells in the seven-column grid.
        int firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1; // 0=Sunday

        var items = new ArrayList<CalendarDayBean>();
        var dataSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Blank padding cells carry day 0, zero hours and an empty date.
        for (int i = 0; i < firstWeekday; i++) items.add(new CalendarDayBean(0, 0, false, ""));
        for (int day = 1; day <= daysInMonth; day++) {
            c.set(year, month - 1, day);
            String dateKey = dataSdf.format(c.getTime());
            // Days without any positions get an empty map, so their total is 0 and they carry no
            // ratios.
            var dayRoles = dateRoleHours.getOrDefault(dateKey, Collections.emptyMap());
            double total = dayRoles.values().stream().mapToDouble(new ProportionFieldGetter(18)).sum();
            boolean isToday = currentMonth && day == todayDay;
            var bean = new CalendarDayBean(day, total, isToday, dateKey);

            // Adds one ratio per role on that day, colored by role, in the order the roles were
            // first merged for that date.
            for (var e : dayRoles.entrySet()) {
                int color = roleColorMap.getOrDefault(e.getKey(),
                        requireContext().getColor(R.color.color_blue));
                bean.ratios.add(new CountRatio(color, e.getValue()));
            }
            items.add(bean);
        }

        // Copied before the list is handed to the adapter, so flowItems stays independent of the
        // objects the adapter holds.
        flowItems = copyDays(items);
        calendarAdapter = new ItemAdapter(17);
        calendarAdapter.setList(items);
        calendarGrid.setAdapter(calendarAdapter);
        calendarAdapter.setOnItemClickListener(new ActionDispatcher(this, roleColorMap, 22));

        // ── 默认大类 tab ──────────────────────────────────────────
        majorSelected = true;
        selectedCategory = null;
        categoryAdapter = new CategoryAdapter(R.layout.item_schedule_category, null);
        categoryAdapter.selected = null;
        categoryAdapter.setList(buildCategories(roleColorMap));
        categoryList.setAdapter(categoryAdapter);
        updateTabs();

        // Tab 点击监听
        majorTab.setOnClickListener(new TabClickListener(this, roleColorMap, 0));
        minorTab.setOnClickListener(new TabClickListener(this, roleColorMap, 1));

        // CategoryAdapter 点击回调
        categoryAdapter.clickListener = new MultiCallback(this, 16);
    }

    /** 状态更新：根据 majorSelected 切换 tab 选中样式 */
    public final void updateTabs() {
        if (majorSelected) {
            majorTab.setTextColor(Color.WHITE);
            majorTab.setBackground(requireContext().getDrawable(R.drawable.bg_bg1_color_corner_3));
            minorTab.setTextColor(requireContext().getColor(R.color.color_title_3));
            minorTab.setBackground(null);
        } else {
            minorTab.setTextColor(Color.WHITE);
            minorTab.setBackground(requireContext().getDrawable(R.drawable.bg_bg1_color_corner_3));
            majorTab.setTextColor(requireContext().getColor(R.color.color_title_3));
            majorTab.setBackground(null);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_calendar, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        calendarGrid = view.findViewById(R.id.rv_calendar_grid);
        categoryList = view.findViewById(R.id.rv_categories);
        majorTab = view.findViewById(R.id.tv_major);
        minorTab = view.findViewById(R.id.tv_minor);

        // Seven columns match the Sunday-first week rows built in renderCalendar.
        calendarGrid.setLayoutManager(new GridLayoutManager(this.requireContext(), 7));
        calendarGrid.setNestedScrollingEnabled(false);

        var flexLayoutManager = new FlexboxLayoutManager(this.requireContext());
        UiHelper.applyFlexSettings(flexLayoutManager, 0, 1, 0);
        categoryList.setLayoutManager(flexLayoutManager);
        categoryList.setNestedScrollingEnabled(false);

        // Set only after all four views are found, because renderCalendar uses them without null
        // checks.
        viewReady = true;
        if (dataReady) renderCalendar();
    }

    /**
     * Makes a deep copy: each day and each CountRatio becomes a new object, so changes to the
     * beans or ratios of one list don't show in the other.
     */
    public static ArrayList<CalendarDayBean> copyDays(ArrayList<CalendarDayBean> items) {
        var copy = new ArrayList<CalendarDayBean>();
        for (CalendarDayBean b : items) {
            var c = new CalendarDayBean(b.day, b.hours, b.today, b.date);
            for (CountRatio r : b.ratios) c.ratios.add(new CountRatio(r.count, r.ratio));
            copy.add(c);
        }
        return copy;
    }

    /**
     * Converts fractional hours to HH:mm. Rounded minutes can reach 60, which carries into the
     * hour: 1.999 gives 1 h and 59.94 min rounded to 60, printed as 02:00, while 2.5 prints 02:30.
     * Values of 100 hours or more print with more than two hour digits.
     */
    public static String formatHours(double hours) {
        int h = (int) hours;
        int m = (int) Math.round((hours - h) * 60);
        if (m == 60) { h++; m = 0; }
        return String.format(Locale.getDefault(), "%02d:%02d", h, m);
    }

    /** 计算一周总耗时 */
    public static double totalHours(CalendarWeekBean w) {
        // Null positions give 0, which the callers treat as a week to skip.
        double t = 0;
        if (w.getPositions() != null)
            for (var p : w.getPositions()) t += p.getHour();
        return t;
    }

}
