/*
 * Shows one month as a grid: a label column, a header row of day numbers, and one track per row in
 * which each run of consecutive days with positive hours is drawn as a single rounded bar in the
 * role's color, with an event list below. loadEvents starts the load by fetching roles through a
 * callback. populateEvents expands week records into per-day WeekGroup items in eventList, which
 * applyFilter feeds to the list and rebuildGrid draws as tracks. The fields year, month,
 * displayByName and activeRole are shared state read by these methods. changeMonth and
 * RefreshEvent both trigger a fresh load, and screen orientation decides whether the list is shown
 * and whether rows accept taps.
 */
package calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CalendarWeekAdapter;
import app.adapter.WeekGroup;
import app.bill.ui.UiUpdateRunnable;
import app.data2.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.store.StringUtils;
import app.sync.dispatch.MultiCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DelayedRunnable;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 月时间线视图：左侧为行标签，右侧为按天排列的横向时间轴，下方为事件列表。
 * <p>
 * 功能：
 * - 按角色或按人汇总每天的时长
 * - 连续有时长的日期合并为一条色条，颜色取角色色
 * - 竖屏下点击行可按该行筛选
 */
public class MonthTimelineFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView. isViewReady checks it, so any code that
     * may run after the view is gone must go through that check.
     */
    public com.bumptech.glide.NineViewBinding binding;
    public RoleStore calendarStore;
    public WeekStore dataSource;
    /**
     * Supplies both the row order in by-role mode and the name-to-color map used for bars and
     * events.
     */
    public List<CalendarRoleBean> roleBeans = new ArrayList<>();

    /**
     * Rebuilt by populateEvents for the shown year and month only; applyFilter and rebuildGrid
     * both read it, so it must be filled before either runs.
     */
    public final ArrayList<WeekGroup> eventList = new ArrayList<>();

    /**
     * Starts at the current date; month is 1-based (Calendar.MONTH plus one) to match java.time
     * and the title.
     */
    public int year = Calendar.getInstance().get(Calendar.YEAR);
    public int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

    // 显示模式：false 按角色，true 按人
    public boolean displayByName = false;
    // 行筛选：null = 全部，非 null = 只显示该行
    public String activeRole = null;

    public static final int DEFAULT_MODE = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching. The root is later cast to LinearLayout when the binding is
        // built, so the layout's root must be one.
        View root = inflater.inflate(R.layout.fragment_calendar_month_timeline, container, false);
        // 逐个查找必需的子视图，缺失时抛出带资源名的异常
        int missingId = R.id.fl_list_container;
        // missingId is advanced before each lookup. When a lookup returns null, control falls out
        // of the nested checks with missingId naming exactly that view, and the remaining lookups
        // are not attempted.
        FrameLayout listContainer = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_list_container);
        if (listContainer != null) {
            missingId = R.id.hsv_tracks;
            HorizontalScrollView tracksScroll = (HorizontalScrollView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.hsv_tracks);
            if (tracksScroll != null) {
                missingId = R.id.ll_track_labels;
                LinearLayout trackLabels = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_track_labels);
                if (trackLabels != null) {
                    missingId = R.id.ll_tracks;
                    LinearLayout tracks = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_tracks);
                    if (tracks != null) {
                        missingId = R.id.ll_tracks_area;
                        LinearLayout tracksArea = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_tracks_area);
                        if (tracksArea != null) {
                            missingId = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
                            if (recyclerView != null) {
                                missingId = R.id.sv_track_area;
                                ScrollView trackArea = (ScrollView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.sv_track_area);
                                if (trackArea != null) {
                                    missingId = R.id.tv_empty;
                                    TextView emptyView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_empty);
                                    if (emptyView != null) {
                                        missingId = R.id.view_divider;
                                        View divider = org.slf4j.helpers.g_2.findDescendantById(root, R.id.view_divider);
                                        if (divider != null) {
                                            binding = new com.bumptech.glide.NineViewBinding((LinearLayout) root, listContainer,
                                                    tracksScroll, trackLabels, tracks, tracksArea, recyclerView,
                                                    trackArea, emptyView, divider, 25);
                                            return binding.getRoot();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view was missing; the exception message carries that view's
        // resource name.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // EventBus throws when the same subscriber is registered twice, so this check keeps a
        // repeated onViewCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both stores are created before loadEvents, which uses calendarStore straight away.
        calendarStore = AppDataUtils.createBackupStore(requireContext());
        dataSource = LocalDataUtils.createRemoteClient(requireContext(), false);

        ((RecyclerView) binding.h).setLayoutManager(new LinearLayoutManager(requireContext()));

        // 初始化适配器
        eventAdapter = new CalendarWeekAdapter(R.layout.item_calendar_month_timeline_event, null);
        ((RecyclerView) binding.h).setAdapter(eventAdapter);

        // 根据横竖屏调整布局
        updateLayout();

        // 加载数据
        loadEvents();
    }

    /**
     * Assigned in onViewCreated; applyFilter pushes each filtered list into it.
     */
    public CalendarWeekAdapter eventAdapter;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can arrive while the view is detached or destroyed, and then
        // there is nothing to lay out.
        if (!isViewReady()) return;
        updateLayout();
        // The grid is rebuilt as well, because whether rows accept taps is decided from the
        // orientation at build time.
        rebuildGrid();
    }

    /**
     * 根据横竖屏调整布局：
     * - 横屏：隐藏列表与分隔线，时间轴区域填满剩余空间
     * - 竖屏：显示列表与分隔线，时间轴区域只占内容实际高度
     */
    public void updateLayout() {
        boolean isLandscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        ((FrameLayout) binding.c).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        ((View) binding.k).setVisibility(isLandscape ? View.GONE : View.VISIBLE);

        // In landscape, the track scroll area gets height 0 and weight 1, so it stretches over the
        // space freed by the hidden list. In portrait it wraps its content, and the list takes the
        // rest.
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams)
                ((ScrollView) binding.i).getLayoutParams();
        if (isLandscape) {
            leftParams.height = 0;
            leftParams.weight = 1f;
        } else {
            leftParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            leftParams.weight = 0f;
        }
        ((ScrollView) binding.i).setLayoutParams(leftParams);
    }

    // ==================== 数据加载 ====================

    public void loadEvents() {
        // The call is asynchronous; its result is handled by MultiCallback, which receives this
        // fragment and the application context.
        final Context appContext = requireContext().getApplicationContext();
        calendarStore.getAllRoles(new MultiCallback(this, appContext, 8));
    }

    /** 把各周记录展开为当前月内按天的事件 */
    public static void populateEvents(MonthTimelineFragment fragment, List<CalendarWeekBean> weeks) {
        // The list is cleared first, so each call replaces the month's events rather than
        // appending to them. roleBeans should already be loaded, since colors are looked up from
        // it once here.
        ArrayList<WeekGroup> eventList = fragment.eventList;
        eventList.clear();
        HashMap<String, String> roleColorMap = fragment.buildRoleColors();

        for (CalendarWeekBean week : weeks) {
            java.time.LocalDate weekStart;
            try {
                // A week's date must parse as an ISO yyyy-MM-dd date; a week whose date fails to
                // parse is dropped whole.
                weekStart = java.time.LocalDate.parse(week.getDate());
            } catch (Exception e) {
                continue; // 跳过无效日期
            }
            for (CalendarWeekBean.PositionBean pos : week.getPositions()) {
                // Positions with zero or negative hours produce no event.
                if (pos.getHour() <= 0.0) continue;

                // getWeek is added to the week's start as a day offset. A week starting on the
                // 30th of a 30-day month with offset 2 lands on the 2nd of the next month, and is
                // kept only when that month is shown. A week that spans two months therefore
                // contributes to both.
                java.time.LocalDate date = weekStart.plusDays(pos.getWeek());
                if (date.getYear() == fragment.year && date.getMonthValue() == fragment.month) {
                    // Each event carries the role color (null when the role is not in roleBeans),
                    // the ISO date string used for grouping, and the day of month used as the grid
                    // column.
                    eventList.add(new WeekGroup(week, pos, roleColorMap.get(week.getRole()),
                            date.toString(), date.getDayOfMonth()));
                }
            }
        }
    }

    /**
     * When two roles share a name, the later one wins. Colors are stored as given; rebuildGrid
     * prepends # when it parses them.
     */
    public HashMap<String, String> buildRoleColors() {
        HashMap<String, String> map = new HashMap<>();
        for (CalendarRoleBean r : roleBeans) {
            map.put(r.getName(), r.getColor());
        }
        return map;
    }

    /** 标题文字：年 月 */
    public String monthTitle() {
        // The month is not zero-padded, so month 3 yields the year followed by 年3月.
        return year + "年" + month + "月";
    }

    public boolean isViewReady() {
        // Guards every entry point that touches views after asynchronous work or a lifecycle
        // change; it turns false once onDestroyView clears binding.
        return isAdded() && binding != null && getContext() != null;
    }

    public void applyFilter() {
        // 1. 过滤
        ArrayList<WeekGroup> filtered = new ArrayList<>();
        for (WeekGroup ev : eventList) {
            // Keys come from eventGroupKey, so activeRole must hold a key built the same way as
            // the rows in the current display mode.
            if (activeRole != null && !activeRole.equals(eventGroupKey(ev))) continue;
            filtered.add(ev);
        }
        // Sorting happens before grouping, so each grouped item sits where its first member was
        // sorted.
        filtered.sort(Comparator.comparing(new SwitchFunction(7)).thenComparingDouble(new ProportionFieldGetter(9)));

        // 2. 合并模式：同一周记录在同一天的多个时段合并为一项
        if (AppPreferences.getCalendarSetting(requireContext().getApplicationContext()).enabled) {
            // Events are grouped by the identity of the week record plus the date string. Each
            // group is a new WeekGroup seeded with the event's first position, and each later
            // match appends its own first position to that group.
            ArrayList<WeekGroup> groupedList = new ArrayList<>();
            for (WeekGroup ev : filtered) {
                WeekGroup existing = null;
                for (WeekGroup grp : groupedList) {
                    if (grp.week == ev.week && grp.date.equals(ev.date)) {
                        existing = grp;
                        break;
                    }
                }
                if (existing == null) {
                    groupedList.add(new WeekGroup(ev.week, ev.positions.get(0), ev.role, ev.date, ev.index));
                } else {
                    existing.positions.add(ev.positions.get(0));
                }
            }
            filtered = groupedList;
        }

        // 3. 提交给适配器，列表为空时显示空提示
        eventAdapter.setNewInstance(filtered);
        ((TextView) binding.j).setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // ==================== 核心渲染 ====================

    /**
     * 重建日期头 + 所有行。
     * 数据模型：
     * - 按角色模式：每行=角色，一天内多个成员时 hours 累加
     * - 按人模式：每行=每个(角色,名字)组合
     */
    public void rebuildGrid() {
        // Returning early stops any view work once the fragment is detached or its view is
        // destroyed.
        if (!isViewReady()) return;

        Context ctx = requireContext();
        ((LinearLayout) binding.e).removeAllViews();
        ((LinearLayout) binding.f).removeAllViews();

        // YearMonth gives 28 to 31 days; the header length, the track width and the day index
        // range all derive from this value.
        int daysInMonth = YearMonth.of(year, month).lengthOfMonth();
        // Sizes are dp values converted to pixels. Header cells and track columns share cellWidth,
        // so bars line up under the day numbers.
        int cellWidth = AppUtils.dpToPx(ctx, 28);
        int cellHeight = AppUtils.dpToPx(ctx, 24);
        int rowHeight = AppUtils.dpToPx(ctx, 36);
        int barHeight = AppUtils.dpToPx(ctx, 12);
        int barMargin = AppUtils.dpToPx(ctx, 2);

        // 当前日期高亮
        Calendar today = Calendar.getInstance();
        // Today is highlighted only when the shown year and month match the current date.
        boolean isCurrentMonth = today.get(Calendar.YEAR) == year
                && today.get(Calendar.MONTH) + 1 == month;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        // --- 日期头 ---
        LinearLayout dayHeader = new LinearLayout(ctx);
        dayHeader.setOrientation(LinearLayout.HORIZONTAL);
        // One fixed-width cell per day; today's number is drawn blue and bold.
        for (int day = 1; day <= daysInMonth; day++) {
            TextView dayTv = new TextView(ctx);
            dayTv.setText(String.valueOf(day));
            dayTv.setTextSize(14);
            dayTv.setGravity(Gravity.CENTER);
            boolean isToday = isCurrentMonth && day == todayDay;
            dayTv.setTextColor(ctx.getColor(isToday ? R.color.color_blue : R.color.color_title_3));
            if (isToday) {
                dayTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidth,
                    cellHeight);
            dayHeader.addView(dayTv, lp);
        }
        ((LinearLayout) binding.f).addView(dayHeader,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cellHeight));

        // 占位：行标签列顶部对齐日期头
        View placeholder = new View(ctx);
        ((LinearLayout) binding.e).addView(placeholder,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));

        // --- 聚合数据 ---
        LinkedHashMap<String, TimeSlotBuffer> rows = new LinkedHashMap<>();
        if (!displayByName) {
            // 按角色模式：按角色列表顺序预建有事件的角色行
            for (CalendarRoleBean role : roleBeans) {
                // In by-role mode, rows are pre-created in roleBeans order, and only for roles
                // that have at least one event. Roles that have events but are missing from
                // roleBeans are appended by the next loop, in event order.
                for (WeekGroup ev : eventList) {
                    if (role.getName().equals(ev.week.getRole())) {
                        String key = role.getName();
                        rows.put(key, new TimeSlotBuffer(role.getName(), role.getName(), daysInMonth));
                        break;
                    }
                }
            }
        }

        // In by-person mode every row is created here, in event order. Each row is labelled with
        // the person's name but keyed role@name, so the same name under two roles gives two rows.
        for (WeekGroup ev : eventList) {
            String key = eventGroupKey(ev);
            TimeSlotBuffer line = rows.get(key);
            if (line == null) {
                // 未预建的行动态创建
                line = new TimeSlotBuffer(displayByName ? ev.week.getName() : ev.week.getRole(), ev.week.getRole(), daysInMonth);
                rows.put(key, line);
            }
            // The row is created before this range check, so an event whose day falls outside 1 to
            // daysInMonth still yields an empty row.
            if (ev.index < 1 || ev.index > daysInMonth) continue;

            for (CalendarWeekBean.PositionBean pos : ev.positions) {
                // Hours from every position add into that day's total. In a role row, two people
                // with 3 and 2 hours on the same day give 5.
                line.values[ev.index] += pos.getHour();
            }
        }

        // --- 构建行 ---
        HashMap<String, String> roleColors = buildRoleColors();
        // 角色筛选：横屏锁定不可点击
        boolean canTapSidebar = (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) == false;

        // Rows accept taps only in portrait; both a row's label and its track get a
        // ToggleClickListener for the row key. The row whose key equals activeRole has its label
        // drawn blue and bold.
        for (Map.Entry<String, TimeSlotBuffer> e : rows.entrySet()) {
            String key = e.getKey();
            TimeSlotBuffer line = e.getValue();
            boolean active = key.equals(activeRole);

            // 行头：角色名或人名
            TextView tvName = new TextView(ctx);
            tvName.setText(line.label);
            tvName.setTextSize(16);
            tvName.setMaxLines(1);
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            tvName.setGravity(Gravity.CENTER_VERTICAL);
            tvName.setTextColor(ctx.getColor(active ? R.color.color_blue : R.color.color_title_2));
            if (active) tvName.setTypeface(Typeface.DEFAULT_BOLD);
            if (canTapSidebar) {
                tvName.setOnClickListener(new ToggleClickListener(this, key, 0));
            }

            ((LinearLayout) binding.e).addView(tvName,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

            // 行内格子
            FrameLayout row = new FrameLayout(ctx);
            if (canTapSidebar) {
                row.setOnClickListener(new ToggleClickListener(this, key, 1));
            }

            // The color is looked up by the row's role, so in by-person mode everyone under one
            // role shares that role's color. An empty, unknown or unparsable value falls back to
            // the title color.
            String roleKey = line.key;
            int barColor;
            String colorHex = roleColors.get(roleKey);
            if (!TextUtils.isEmpty(colorHex)) {
                try {
                    barColor = Color.parseColor("#" + colorHex);
                } catch (Exception ex) {
                    barColor = ctx.getColor(R.color.color_title_2);
                }
            } else {
                barColor = ctx.getColor(R.color.color_title_2);
            }

            // 合并连续填充的格子
            int start = 1;
            // Days with zero hours are skipped. From each positive day, the run extends while the
            // next day is also positive, and one bar covers the whole run. For example, with days
            // 3 to 5 positive and day 6 empty: start is 3 and end is 5, so the bar is 3×28−2×2 =
            // 80 dp wide with a left margin of 2×28+2 = 58 dp.
            while (start <= daysInMonth) {
                double val = line.values[start];
                if (val <= 0) {
                    start++;
                    continue;
                }

                // 找到连续段的结束
                int end = start;
                while (end + 1 <= daysInMonth && line.values[end + 1] > 0) {
                    end++;
                }

                View cell = new View(ctx);
                GradientDrawable bg = StringUtils.createDrawable(GradientDrawable.RECTANGLE);
                bg.setCornerRadius(barHeight / 2f);
                bg.setColor(barColor);
                cell.setBackground(bg);
                int cellBarH = barHeight;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        (end - start + 1) * cellWidth - barMargin * 2, cellBarH);
                lp.leftMargin = (start - 1) * cellWidth + barMargin;
                lp.gravity = Gravity.CENTER_VERTICAL;
                row.addView(cell, lp);

                // Jumps past the run; the day that stopped it is zero and is skipped on the next
                // pass.
                start = end + 1;
            }

            ((LinearLayout) binding.f).addView(row,
                    new LinearLayout.LayoutParams(cellWidth * daysInMonth, rowHeight));
        }

        // 滚动到今天
        if (isCurrentMonth) {
            // Posted to the scroll view so it runs on a later turn of the UI thread, after the
            // rows just added have been laid out. The runnable receives the cell width and today's
            // day of month.
            Runnable scroll = new UiUpdateRunnable(cellWidth, this, todayDay, 1);
            ((HorizontalScrollView) binding.d).post(scroll);
        } else {
            // 其它月份
            Runnable reset = new DelayedRunnable(this, 25);
            ((HorizontalScrollView) binding.d).post(reset);
        }
    }

    // ==================== 月份切换 ====================

    /** 切换月份 */
    public void changeMonth(boolean next) {
        // The month wraps at both ends: moving forward from 12 gives 1 of the next year, and
        // moving back from 1 gives 12 of the previous year.
        month += next ? 1 : -1;
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }
        // The row filter is cleared because its key may not exist in the new month.
        activeRole = null;
        loadEvents();
    }

    /** 事件行在表格中的唯一键：按角色模式=角色名，按人模式=角色@名字 */
    public String eventGroupKey(WeekGroup ev) {
        // For role A and person B, the key is A@B in by-person mode and A in by-role mode.
        // rebuildGrid rows and applyFilter rely on this same key.
        return displayByName
                ? ev.week.getRole() + "@" + ev.week.getName()
                : ev.week.getRole();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Once binding is null, isViewReady is false, so later RefreshEvent deliveries and
        // configuration changes return early.
        binding = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Delivered on the main thread. It is ignored while the view is not ready; otherwise
        // loading restarts from the roles.
        if (!isViewReady()) return;
        loadEvents();
    }
}
